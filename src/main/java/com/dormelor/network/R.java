package com.dormelor.network;

public final class R {
}
