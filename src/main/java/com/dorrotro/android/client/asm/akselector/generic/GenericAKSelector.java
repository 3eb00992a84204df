/*
 * Picks and builds the authenticator kernel for a protocol. init rejects OSTP, reads the
 * descriptor's AAID map, creates the crypto layer by reflection, looks up that layer's label in
 * the map, then creates the kernel by reflection from the crypto layer and the descriptor. Each
 * failure logs and returns early and leaves the later fields unset, so callers see a disabled ASM
 * only as null from the getters. Subclasses use the no-argument constructor and call init later
 * with their own mode.
 */
package com.dorrotro.android.client.asm.akselector.generic;

import android.content.Context;

import com.dorrotro.android.client.asm.authenticator.KSUtils;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class GenericAKSelector implements IAKSelector {
    
    private static final String logTag = GenericAKSelector.class.getSimpleName();
    
    /**
     * Stays null until step 4 succeeds; a null kernel is how a disabled selector shows.
     */
    private IAuthenticatorKernel                      authenticatorKernel = null;
    private IAuthenticatorDescriptor.AAIDInfo         aaidInfo            = null;
    
    public GenericAKSelector( Context context, ProtocolType protocolType, IAuthenticatorDescriptor descriptor, IMatcher matcher ) {
        
       // This constructor always passes AkMode.KS; other modes reach init only through subclasses
       // calling it directly.
       init ( context, protocolType, descriptor, matcher, KSUtils.AkMode.KS );
    }

    public GenericAKSelector() {
    }
    
    /**
     * Only the kernel is reset, so on a repeated call aaidInfo keeps its earlier value unless step
     * 3 assigns it again.
     */
    protected void init ( Context context, ProtocolType protocolType, IAuthenticatorDescriptor descriptor, IMatcher matcher, KSUtils.AkMode akMode ) {

        Logger.d( logTag, "Loading AKselector for protocol " + protocolType );

        // Setup defaults
        authenticatorKernel = null;

        // Check if the selected protocol is supported
        if( protocolType == ProtocolType.OSTP ) {
            
            Logger.w( logTag, "OSTP not supported, disabling the ASM" );
            return;
        }
        
        // A null map stops setup before any reflection; a map that lacks the crypto layer's label
        // is caught later, at step 3.
        Map<String, IAuthenticatorDescriptor.AAIDInfo> mapAAIDInfo = descriptor.getAAIDInfo();
        if( mapAAIDInfo == null ) {

            Logger.e( logTag, "AKSelector Failed: AAIDInfoList is not defined" );
            return;
        }
            
        // Step 1: attempt to instantiate the needed crypto layer
        ICryptoLayer cryptoLayer = null;
        
        try {
            String className = "com.dorrotro.android.client.asm.authenticator.KsUafCryptoLayer";
            Logger.d( logTag, "The crypto layer class name is: " + className );
    
            // Because the class is loaded by name, a missing class shows up here as
            // ClassNotFoundException and is logged, not as a failure when this class loads.
            Class<?> classDefinition = Class.forName( className );
            Constructor<?> constructor = classDefinition.getConstructor( Context.class, IMatcher.class, KSUtils.AkMode.class, IAuthenticatorDescriptor.class );
            // The arguments must match the getConstructor types above, in the same order; catching
            // RuntimeException also covers a ClassCastException if the created object is not an
            // ICryptoLayer.
            cryptoLayer = (ICryptoLayer) constructor.newInstance( context, matcher, akMode, descriptor );
        }
        catch( RuntimeException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e ) {

            Logger.e( logTag, "Failed to create " + "com.dorrotro.android.client.asm.authenticator.KsUafCryptoLayer", e );
            return;
        }

        // Step 2: Get the current crypto layer's AAID in use
        String aaidInUse = cryptoLayer.getLabel();
        Logger.i( logTag, "AAID label is: " + aaidInUse );

        // Step 3: get the AAIDInfo matching the current crypto layer
        aaidInfo = mapAAIDInfo.get( aaidInUse );
        // The label must equal a map key exactly; a label missing from the map leaves both
        // aaidInfo and the kernel null.
        if( aaidInfo == null ) {
            Logger.w( logTag, String.format( "AAIDInfo for %s is not defined", aaidInUse ) );
            return;
        }
        Logger.i( logTag, "Selected AAID is: " + aaidInfo.aaid );
        
        // Step 4: Instantiate the Authenticator Kernel
        try {
            String className = "com.dorrotro.android.client.asm.authenticator.KsUafAuthenticatorKernel";
            Logger.d( logTag, "The Authenticator Kernel class name is: " + className );

            Class<?> classDefinition = Class.forName( className );
            Constructor<?> constructor = classDefinition.getConstructor( ICryptoLayer.class, IAuthenticatorDescriptor.class );
            // If this step fails, aaidInfo stays set from step 3 while the kernel remains null.
            authenticatorKernel = (IAuthenticatorKernel) constructor.newInstance( cryptoLayer, descriptor );
        }
        catch( RuntimeException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e ) {

            Logger.e( logTag, "Failed to create " + "com.dorrotro.android.client.asm.authenticator.KsUafAuthenticatorKernel", e );
        }
    }

    @Override
    public IAuthenticatorKernel getAuthenticatorKernel() {
        return authenticatorKernel;
    }

    @Override
    public IAuthenticatorDescriptor.AAIDInfo getAAIDInfo() {
        return aaidInfo;
    }
}
