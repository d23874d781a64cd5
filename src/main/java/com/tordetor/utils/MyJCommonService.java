/*
 * Extends JPush's JCommonService without changes, so it behaves exactly as the base.
 */
package com.tordetor.utils;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
