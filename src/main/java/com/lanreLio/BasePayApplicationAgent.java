/*
 * Abstract base whose subclasses report an integer agent type.
 */
package com.lanreLio;

public abstract class BasePayApplicationAgent
{
    private boolean enabled = false;

    public abstract int getAgentType();
}
