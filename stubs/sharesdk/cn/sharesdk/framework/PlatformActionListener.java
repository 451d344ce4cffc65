// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener): only a parameter type; the app always passes null.
package cn.sharesdk.framework;

public interface PlatformActionListener {
}
