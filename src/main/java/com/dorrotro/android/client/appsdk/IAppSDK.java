package com.dorrotro.android.client.appsdk;

import android.app.Activity;
import android.content.Context;

public interface IAppSDK {
    
    public static enum ClientLocation {
        REMOTE_CLIENT,
        LOCAL_CLIENT
    }
    
    public class InitNotCalledException extends RuntimeException {

    }
    
    /**
     * Get the protocoltype supported by this AppSDK  
     */
    public ProtocolType getProtocolType();
    
    /**
     * Init
     * 
     * Allocate resources which are used while the AppSDK is running.
     * 
     * @param context
     */
    public ResultType init(Context context);
    
    /**
     * CheckAuthPossible
     * 
     * Checks whether a supported Fido authenticator can be invoked with current
     * application activity for processing the given origin
     *  
     * @param activity
     * @param origin
     */
    public ResultType checkAuthPossible(Activity activity, String origin);
    
    /**
     * CheckAuthPossible
     * 
     * Checks whether a supported Fido authenticator can be invoked with current
     * application activity for processing given origin and username parameters
     * 
     * @param activity
     * @param origin
     * @param username
     */
    public ResultType checkAuthPossible(Activity activity, String origin, String username);
    
    /**
     * notifyResponse
     * 
     * @param responseMessage
     */
    public ResultType notifyResponse(String responseMessage);
    
    /**
     * Cancel and terminate any processing taking place
     */
    public void cancel();
    
    /**
     * Process with given params
     * 
     * @param fidoIn
     * @return FidoOut
     */
    public FidoOut process(FidoIn fidoIn);

}
