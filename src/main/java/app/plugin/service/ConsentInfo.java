/*
 * Two yes/no answers a consent provider gives about the current user.
 */
package app.plugin.service;

// 用户同意信息：是否在需征得同意的地区、是否未成年
public interface ConsentInfo {

    boolean isInCountry();

    boolean isUnderAge();
}
