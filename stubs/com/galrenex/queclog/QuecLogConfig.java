/*
 * Replacement for the maker's log library, which no registry serves: only what the SDK calls.
 * Of the settings, logDir and namePrefix are used; the others are kept as given.
 */
package com.galrenex.queclog;

/**
 * Only logDir and namePrefix reach QuecLog.init, through package-private fields; a null logDir
 * makes new File throw there.
 */
public class QuecLogConfig {
    final String logDir;
    final String namePrefix;

    private QuecLogConfig(Builder builder) {
        logDir = builder.logDir;
        namePrefix = builder.namePrefix;
    }

    public static class Builder {
        private String logDir;
        private String namePrefix;
        private int mode, level, compressLevel, compressMode, cacheDays;
        private String cacheDir;
        private boolean consoleLogOpen;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setCompressLevel(int compressLevel) {
            this.compressLevel = compressLevel;
            return this;
        }

        public Builder setCompressMode(int compressMode) {
            this.compressMode = compressMode;
            return this;
        }

        public Builder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setNamePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setCacheDays(int cacheDays) {
            this.cacheDays = cacheDays;
            return this;
        }

        public Builder setConsoleLogOpen(boolean consoleLogOpen) {
            this.consoleLogOpen = consoleLogOpen;
            return this;
        }

        public QuecLogConfig build() {
            return new QuecLogConfig(this);
        }
    }
}
