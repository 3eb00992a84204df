package com.valsaro.tmoid.sdk;

import java.util.HashMap;
import java.util.Map;

public enum AgentServiceConnectionMode
{
    /**
     * Connect to the local agent only.
     */
    LOCAL(0),
    /**
     * Connect to the remote agent only.
     */
    REMOTE(1),
    /**
     * Try the remote agent, otherwise fall back to the local one.
     */
    REMOTE_ELSE_LOCAL(2);

	private static Map<Integer, AgentServiceConnectionMode> map = new HashMap<>();
	
	static
    {
        for (AgentServiceConnectionMode t : AgentServiceConnectionMode.values())
        {
            map.put(t.value, t);
        }
    }
	
    private final int value;

    AgentServiceConnectionMode(int value)
    {
        this.value = value;
    }

    public static AgentServiceConnectionMode valueOf(int type)
    {
        return map.get(type);
    }
    
    public int getValue()
    {
        return value;
    }
}
