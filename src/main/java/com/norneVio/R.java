package com.norneVio;

public final class R {
}
