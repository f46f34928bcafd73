package com.lanreLio;

public final class R {
}
