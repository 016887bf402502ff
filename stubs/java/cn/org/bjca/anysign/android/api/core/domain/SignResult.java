// Stand-in for BJCA AnySign's SignResult (proprietary SDK, not served): tells the listener a signature was taken.
package cn.org.bjca.anysign.android.api.core.domain;

public class SignResult {
}
