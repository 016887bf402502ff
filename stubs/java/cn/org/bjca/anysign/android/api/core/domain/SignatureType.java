// Stand-in for BJCA AnySign's SignatureType (proprietary SDK, not served); only named by the listener.
package cn.org.bjca.anysign.android.api.core.domain;

public class SignatureType {
}
