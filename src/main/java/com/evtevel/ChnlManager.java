package com.evtevel;

/**
 * MMChnl
 */
public class ChnlManager {
}
