// Stand-in for RxPermissions' Permission (obfuscated com.c.a.b_2 in the release build; the RxJava-1 RxPermissions
// is not served): a = permission name, b = granted, c = the system would show a rationale (denied, may ask again).
package com.c.a;

public class b_2 {
    public final String a;
    public final boolean b;
    public final boolean c;

    public b_2(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{" + a + ", granted=" + b + ", rationale=" + c + "}";
    }
}
