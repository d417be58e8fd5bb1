package pl.melraro.multilevellistview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alwaysExtended = 2130968633;

        public static final int list = 2130969237;

        public static final int nestType = 2130969357;
    }

    public static final class id {
        private id() {}

        public static final int multiple = 2131297647;

        public static final int single = 2131298276;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755094;
    }

    public static final class styleable {
        private styleable() {}

        public static final int MultiLevelListView_alwaysExtended = 0;

        public static final int MultiLevelListView_list = 1;

        public static final int MultiLevelListView_nestType = 2;

        public static final int[] MultiLevelListView = { 2130968633, 2130969237,
                2130969357 };
    }
}
