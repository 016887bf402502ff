// Stand-in for BJCA AnySign's SignRule (proprietary SDK, not served): where the signature goes in the document.
package cn.org.bjca.anysign.android.api.core;

public class SignRule {
    public enum SignRuleType {
        TYPE_KEY_WORD
    }

    final SignRuleType type;
    KWRule kwRule;

    private SignRule(SignRuleType type) {
        this.type = type;
    }

    public static SignRule getInstance(SignRuleType type) {
        return new SignRule(type);
    }

    public void setKWRule(KWRule kwRule) {
        this.kwRule = kwRule;
    }

    public static class KWRule {
        public enum SigAlignMethod {
            to_right_of_keyword
        }

        final String keyword;
        final SigAlignMethod alignMethod;
        final int[] params;

        public KWRule(String keyword, SigAlignMethod alignMethod, int p1, int p2, int p3) {
            this.keyword = keyword;
            this.alignMethod = alignMethod;
            this.params = new int[]{p1, p2, p3};
        }
    }
}
