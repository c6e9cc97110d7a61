// Stand-in for the share/sign-in service's platform name (no registry serves that SDK): only NAME, the key
// ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
