package com.dormelor.cloud;

public final class R {
}
