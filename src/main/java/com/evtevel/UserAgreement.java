package com.evtevel;

import com.selnoVio.CoreManagerNative;

/**
* 用户协议
*/
public class UserAgreement
{
	/**
	 * 是否打开用户协议
	 * @return
	 * 是 返回 true : 否 返回 false
	 */
    public static boolean showUserAgreement() {
        return CoreManagerNative.openUserAgreement();
    }
}
