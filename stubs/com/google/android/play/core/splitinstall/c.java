// Stand-in for Play Core's SplitInstallRequest (obfuscated as c in the app): the modules to install, made by
// c.a() (builder) .a(module) .a() (build).
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;

public class c {
    final List<String> modules;

    private c(List<String> modules) {
        this.modules = modules;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> modules = new ArrayList<>();

        public Builder a(String module) {
            modules.add(module);
            return this;
        }

        public c a() {
            return new c(modules);
        }
    }
}
