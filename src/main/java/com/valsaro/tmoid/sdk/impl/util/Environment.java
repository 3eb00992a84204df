/*
 * Holds four string settings for a named environment, read through getters. The nested Builder
 * collects the values, replacing each null argument with an empty string, and build() passes them
 * to the constructor.
 */
package com.valsaro.tmoid.sdk.impl.util;

public class Environment {

    // member variables
    private String name = "";
    private String webview = "";
    private String brass = "";
    private String sitSes = "";

    /**
     * The constructor stores its arguments as given, so unlike the Builder it can hold null
     * values, and it overwrites the field initializers.
     */
    public Environment(String name, String webView, String brass, String sitSes) {
        this.name = name;
        this.webview = webView;
        this.brass = brass;
        this.sitSes = sitSes;
    }

    public String getName() {
        return name;
    }

    public String getWebview() {
        return webview;
    }

    public String getBrass() {
        return brass;
    }

    public String getSitSes() {
        return sitSes;
    }

    /**
     * Environment builder class
     */
    public static class Builder {
        /**
         * A field with no setter call keeps its empty default, so build() alone gives an
         * Environment with four empty values.
         */
        private String name = "";
        private String webview = "";
        private String brass = "";
        private String sitSes = "";

        public Environment build() {
            return new Environment(name, webview, brass, sitSes);
        }

        /**
         * Each setter returns this so calls can be chained, and a null argument is stored as an
         * empty string.
         */
        public Builder setName(String name) {
            this.name = name == null ? "" : name;
            return this;

        }

        public Builder setWebView(String webview) {
            this.webview = webview == null ? "" : webview;
            return this;
        }

        public Builder setBrass(String brass) {
            this.brass = brass == null ? "" : brass;
            return this;
        }

        public Builder setSitSes(String sitSes) {
            this.sitSes = sitSes == null ? "" : sitSes;
            return this;
        }

    }
}
