// Stand-in for Simple Facebook (com.sromku.simple.fb.Permission): the code only uses the type (in the
// permission lists of OnLoginListener.onLogin) and configures no permission, so there are none.
package com.sromku.simple.fb;

public enum Permission {
}
