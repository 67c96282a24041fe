package com.renvozo.core.mtfilterkernel;

public final class R {
    private R()
    {
        // left blank
    }

    public static final class string {

        private string()
        {
            // left blank
        }
 
        public static int app_name= 2131886149;

    }

}
