package com.tordetor.utils;

/**
 * 空结果类型
 */

public final class EmptyResult {
}
