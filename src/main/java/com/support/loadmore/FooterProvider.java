package com.support.loadmore;

import android.content.Context;
import android.view.View;

/**
 * createFooter must not return null; the adapter wraps the result in a holder straight away.
 */
public interface FooterProvider {


    /**
     * create footer
     *
     * @return 不能为空
     */
    Footer createFooter();


    /**
     * Footer
     * 底部抽象类，需要自行继承实现
     *
     */
    abstract class Footer {
        /**
         * Package-private so FooterHolder can inflate the layout with this context.
         */
        Context context;
        /**
         * 布局view
         */
        protected View footerView;

        /**
         * @param context must not be null.
         */
        public Footer(Context context) {
            // Rejected here so inflation in the adapter never meets a null context.
            if (context == null) {
                throw new RuntimeException("context not null");
            }

            this.context = context;
        }

        /**
         * 显示消息
         *
         * @param message 消息
         */
        public abstract void showMessage(String message);

        /**
         * 显示loading
         */
        public abstract void showLoading();

        /**
         * 返回布局id
         *
         * @return resource id
         */
        public abstract int getLayoutId();


    }
}
