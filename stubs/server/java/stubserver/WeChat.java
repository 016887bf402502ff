// Stands in for WeChat's sign-in service (the OAuth 2 answers of api.weixin.qq.com) and its avatar host (*.qlogo.cn);
// it is not rebuilt. An auth code is traded once, as WeChat allows. The access token is a hash of the auth code the app
// received from WeChat, the openid and unionid are hashes of the token, and /sns/userinfo computes a profile from the
// token; avatars are the placeholder picture.
// The openid parameter of /sns/userinfo is not checked: the app sends its app-id placeholder there.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Backend.o;

final class WeChat {
    private static final Set<String> tokens = new HashSet<>();
    private static final Set<String> codes = new HashSet<>();

    static Backend.Out call(Backend.Req r) {
        if (r.host().endsWith("qlogo.cn")) return new Backend.Out(200, "image/png", Backend.placeholder());
        if (r.path().equals("/sns/oauth2/access_token")) {
            if (r.p("code").isEmpty() || !r.p("grant_type").equals("authorization_code")) return err(40029, "invalid code");
            if (!codes.add(r.p("code"))) return err(40163, "code been used");
            String t = h("token:" + r.p("code"));
            tokens.add(t);
            return ok(o("access_token", t, "expires_in", 7200, "refresh_token", h("refresh:" + t), "openid", id("o", t),
                    "scope", "snsapi_userinfo", "unionid", id("u", t)));
        }
        if (r.path().equals("/sns/userinfo")) {
            String t = r.p("access_token");
            if (!tokens.contains(t)) return err(40001, "invalid credential, access_token is invalid or not latest");
            String openid = id("o", t);
            return ok(o("openid", openid, "nickname", "微信用户" + openid.substring(1, 5), "sex", Character.digit(t.charAt(0), 16) % 2 + 1,
                    "province", "", "city", "", "country", "CN", "headimgurl", "http://thirdwx.qlogo.cn/mmopen/" + openid + "/132",
                    "privilege", List.of(), "unionid", id("u", t)));
        }
        return new Backend.Out(404, "application/json", err(40066, "invalid url").body());
    }

    private static Backend.Out ok(Object json) { return new Backend.Out(200, "application/json; charset=utf-8", json.toString()); }
    private static Backend.Out err(int code, String msg) { return ok(o("errcode", code, "errmsg", msg)); }
    private static String id(String prefix, String token) { return prefix + h(prefix + ":" + token).substring(0, 27); }

    private static String h(String s) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
