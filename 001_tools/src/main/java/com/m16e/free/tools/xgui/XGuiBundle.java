/*
 * Provides the single shared message bundle for the xgui widgets, bound to the resource base
 * "i18n/xgui-locale", together with the keys used to look up its messages. The instance is created
 * eagerly when the class loads. The private constructor points the inherited MpBundle at that
 * file, so callers reach the bundle only through getInstance or getBundleInstance.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.i18n.MpBundle;

public class XGuiBundle extends MpBundle {
    public static final String BUNDLE_NAME = "xgui-locale";
    public static final String BUNDLE_FILE = "i18n/" + BUNDLE_NAME;

    public static final String MSG_FILE_NOT_FOUND = "msg-file-not-found";
    public static final String MSG_NULL_FILE_LAYOUT = "msg-null-file-layout";

    public static final String XGUI_ACTION_DELETE = "xgui.action.delete";
    public static final String XGUI_ACTION_EDIT = "xgui.action.edit";
    public static final String XGUI_ACTION_FIND = "xgui.action.find";
    public static final String XGUI_ACTION_INSERT = "xgui.action.insert";
    public static final String XGUI_ACTION_NEXT = "xgui.action.next";
    public static final String XGUI_ACTION_PREV = "xgui.action.prev";
    public static final String XGUI_ACTION_UPDATE = "xgui.action.update";

    public static final String XGUI_LIM_LIST = "xgui.lim.list";

    public static final String XGUI_LIM__LIST_ID = "xgui.lim.list.id";
    /**
     * Keys built by appending to the list-id key, so this one is "xgui.lim.list.id.ent.doc.prod"
     * and the next is "xgui.lim.list.id.prod.doc.ent".
     */
    public static final String XGUI_LIM__LIST_ID_ENT_DOC_PROD = XGUI_LIM__LIST_ID+".ent.doc.prod";
    public static final String XGUI_LIM__LIST_ID_PROD_DOC_ENT = XGUI_LIM__LIST_ID+".prod.doc.ent";

    public static final String XGUI_LIM__LIST_ENTITY_FROM = "xgui.lim.list.entity.from";
    public static final String XGUI_LIM__LIST_ENTITY_TO = "xgui.lim.list.entity.to";
    public static final String XGUI_LIM__LIST_PROD_FROM = "xgui.lim.list.prod.from";
    public static final String XGUI_LIM__LIST_PROD_TO = "xgui.lim.list.prod.to";
    public static final String XGUI_LIM__LIST_DATE_FROM = "xgui.lim.list.date.from";
    public static final String XGUI_LIM__LIST_DATE_TO = "xgui.lim.list.date.to";
    public static final String XGUI_LIM__LIST_ORDER_BY = "xgui.lim.list.orderby";

    private static XGuiBundle onlyInstance = new XGuiBundle();

    private XGuiBundle() {
        super();
        super.setBundleFile(BUNDLE_FILE);
    }

    public static MpBundle getInstance() {
        return onlyInstance;
    }

    /**
     * Returns the same shared instance whatever object it is called on, so code holding an
     * MpBundle reference can get the xgui bundle through an instance method.
     */
    public MpBundle getBundleInstance() {
        MpBundle mb = XGuiBundle.getInstance();
        return mb;
    }
}
