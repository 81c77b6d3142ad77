/*
 * Builds a title-bar menu inside a host ViewGroup. attachTo must run first, since it sets the
 * container and context that every later step uses. updateItems rebuilds only when the list
 * changed: under three items all show inline, otherwise the first shows inline beside a more icon
 * whose popup holds the rest. Item clicks close the popup and reach the ActionListener. While the
 * popup is up the host Activity's window is dimmed, and the popup's dismiss listener restores it.
 */
package com.qiyukf.unicorn.ui.actionmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.c.d.d;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.h.f;
import com.qiyukf.unicorn.ui.actionmenu.b;
import com.qiyukf.unicorn.ui.evaluate.c;

import java.util.List;

/**
 * 标题栏中的功能菜单
 */
public final class ServiceActionMenu {

    /**
     * Gets the clicked item, and also a newly built b whenever the more icon is tapped.
     */
    public interface ActionListener {
        void onActionClick(b actionItem);
    }

    /**
     * Stays null until attachTo gets a non-null container; updateItems returns early while it is
     * null.
     */
    private ViewGroup container;

    Context context;

    private List<b> items;

    LinearLayout menuLayout;

    /**
     * Built only when updateItems sees three or more items; each such rebuild replaces it.
     */
    PopupWindow popupWindow;

    private c evaluateDecorator;

    private UICustomization customization;

    ActionListener listener;

    /**
     * customization may be null, in which case the title bar is treated as dark.
     */
    public ServiceActionMenu(UICustomization customization) {
        this.customization = customization;
    }

    /**
     * 挂载ActionMenu到container
     */
    public void attachTo(ViewGroup container) {
        // A null container leaves the menu unattached, so later updateItems calls are ignored.
        if (container == null) {
            return;
        }

        this.container = container;
        this.context = this.container.getContext();

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setPadding(d.a(10.f), 0, d.a(10.f), 0);

        // Any existing children are removed, leaving the menu layout as the container's only
        // child.
        this.container.removeAllViews();
        this.container.addView(menuLayout);
    }
    /*标题栏菜单点击监听*/
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置评价的装饰器
     */
    public void setEvaluateDecorator(c evaluateDecorator) {
        this.evaluateDecorator = evaluateDecorator;
    }

    /**
     * 更新MenuItems
     */
    public void updateItems(List<b> items) {
        // The list is not stored here, so the first call after attaching still rebuilds.
        if (container == null) {
            return;
        }

        boolean needUpdate = true;
        // 判断是否需要更新
        if (this.items != null && this.items.size() == items.size()) {
            needUpdate = false;
            for (int i = 0; i < this.items.size(); i++) {
                if (!this.items.get(i).equals(items.get(i))) {
                    needUpdate = true;
                    break;
                }
            }
        }
        if (!needUpdate) {
            return;
        }

        this.items = items;
        // Closes an open popup before its contents are replaced.
        dismissPopup();

        for (b item : this.items) {
            item.a(context);
        }

        menuLayout.removeAllViews();

        // Two items give two inline views, the second with a d.a(10.f) left margin (-2 is
        // WRAP_CONTENT); three items give the first inline plus the more icon, with the second and
        // third in the popup.
        if (this.items.size() < 3) {
            LinearLayout.LayoutParams lp;
            for (int i = 0; i < this.items.size(); i++) {
                View itemView = createItemView(this.items.get(i), false);
                if (i > 0) {
                    lp = new LinearLayout.LayoutParams(-2, -2);
                    lp.leftMargin = d.a(10.f);
                    itemView.setLayoutParams(lp);
                }
                menuLayout.addView(itemView);
            }
            return;
        }

        // menuitem有三个以上，显示更多
        // actionItems中第一个item始终显示
        View itemView = createItemView(this.items.get(0), false);
        menuLayout.addView(itemView);
        // 更多
        ImageView moreView = new ImageView(context);
        moreView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int resId = isTitleBarLight() ? R.drawable.ysf_ic_menu_more_light : R.drawable.ysf_ic_menu_more_dark;
        moreView.setImageResource(resId);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // Anchored below menuLayout; the window drops to half alpha, and the popup's
                    // dismiss listener sets it back to 1.
                    popupWindow.showAsDropDown(menuLayout, -d.a(30.f), d.a(10.f));
                    if (context instanceof Activity) {
                        Window window = ((Activity) context).getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.alpha = 0.5f;
                        window.setAttributes(lp);
                    }
                }
                if (listener != null) {
                    // The tap itself is reported with a new b built from b.a.a, separate from any
                    // item click.
                    listener.onActionClick(new b(b.a.a));
                }
            }
        });

        // The more icon is square, sized by the title-bar icon dimension resource.
        int dimension = (int) context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimension, dimension);
        lp.leftMargin = d.a(10.f);
        menuLayout.addView(moreView, lp);
        // The popup is built now, not on tap, and holds every item after the first.
        showOverflowPopup(this.items);
    }

    /**
     * 如果标题栏模式为light，则为true
     */
    private boolean isTitleBarLight() {
        // titleBarStyle 1 means light; anything else, or no customization, means dark.
        return customization != null && customization.titleBarStyle == 1;
    }

    /**
     * 创建MenuItemView
     */
    private View createItemView(final b item, boolean isFolded) {
        int layoutId = isFolded ? R.layout.ysf_service_action_menu_item_folded : R.layout.ysf_service_action_menu_item;
        // Inflated without a parent, so callers supply layout params when adding the view.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);

        ImageView imgView = (ImageView) itemView.findViewById(R.id.ysf_action_menu_icon);

        TextView txtView = (TextView) itemView.findViewById(R.id.ysf_action_menu_title);
        txtView.setText(item.b());
        // Folded items always use d() and the dark text colours, whatever the title bar style.
        if (isFolded || !isTitleBarLight()) {
            imgView.setImageResource(item.d());
            txtView.setTextColor(context.getResources().getColorStateList(R.color.ysf_title_bar_text_color_dark_selector));
        } else {
            imgView.setImageResource(item.e());
            txtView.setTextColor(context.getResources().getColorStateList(R.color.ysf_title_bar_text_color_light_selector));
        }
        // A non-empty c() is handed with the image view and icon size to com.qiyukf.nim.uikit.a.a,
        // after the resource icon was set.
        if (!TextUtils.isEmpty(item.c())) {
            int dimension = (int) context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
            com.qiyukf.nim.uikit.a.a(item.c(), imgView, dimension, dimension);
        }

        // Titles of this item type stop at three ems and end in an ellipsis.
        if (item.a() == b.a.b) {// 标题过长时省略
            txtView.setMaxEms(3);
            txtView.setEllipsize(TextUtils.TruncateAt.END);
        }

        f.a(itemView, item.f());

        // For this type the view is passed to f.a again with false, overriding the f() value, and
        // then to the decorator if one is set.
        if (item.a() == b.a.d) {
            f.a(itemView, false);
            if (evaluateDecorator != null) {
                evaluateDecorator.a(itemView);
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click inside the popup closes it before the listener runs.
                dismissPopup();
                if (listener != null) {
                    listener.onActionClick(item);
                }
            }
        });

        return itemView;
    }

    /**
     * 消失MenuPopup
     */
    private void dismissPopup() {
        // Does nothing when no popup exists or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 创建MenuPopup
     */
    private void showOverflowPopup(List<b> actionItems) {
        // 从第二个开始放入折叠菜单
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setBackgroundResource(R.drawable.ysf_menu_panel_background);

        // Starts at index 1 because item 0 is shown inline; a divider precedes every folded item
        // but the first, so four items give three rows and two dividers.
        for (int i = 1; i < actionItems.size(); i++) {
            final b actionItem = actionItems.get(i);

            if (i > 1) {
                View divideView = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, l, false);
                // -1 is MATCH_PARENT, giving full-width dividers of height d.a(0.5f).
                l.addView(divideView, -1, d.a(0.5f));
            }

            View itemView = createItemView(actionItem, true);
            l.addView(itemView, -1, -2);

        }
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(d.a(100.f));
        popupWindow.setHeight(-2);
        popupWindow.setContentView(l);
        // Transparent, so only the panel background set on the content layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // Focusable, so the popup takes key input such as Back while shown.
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only an Activity context has a window to restore, matching the dimming done when
                // the popup was shown.
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = 1f;
                    window.setAttributes(lp);
                }
            }
        });
    }
}
