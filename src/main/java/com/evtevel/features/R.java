package com.evtevel.features;

public final class R {
}
