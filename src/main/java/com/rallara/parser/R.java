package com.rallara.parser;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200bd;
    }

    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int hello=0x7f080007;
    }

    public static final class id {
        public static final int button1=0x7f0600b4;
        public static final int button2=0x7f0600b5;
    }

    public static final class raw {
        public static final int parent = 0x7f050002;
    }

    public static final class layout {
        public static final int main=0x7f030033;
    }

}
