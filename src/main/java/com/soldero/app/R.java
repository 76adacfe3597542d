package com.soldero.app;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        private mipmap() {}
    }

    public static final class drawable {
        public static int wechat_qr = 0x7f080070;
        public static int alipay_qr = 0x7f08004f;
        private drawable() {}
    }

    public static final class string {
        public static int app_name = 0x7f0e001c;
        public static int enable_autofill = 0x7f0e002b;
        private string() {}
    }

    public static final class style {
        public static int Theme_SoldeRo = 0x7f0f010d;
        private style() {}
    }

    public static final class xml {
        public static int autofill_service = 0x7f110000;
        public static int network_security_config = 0x7f110001;
        private xml() {}
    }
}
