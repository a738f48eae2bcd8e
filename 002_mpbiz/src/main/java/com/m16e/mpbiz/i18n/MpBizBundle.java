/*
 * Holds the message keys for this module's localized texts and one shared bundle object bound to
 * the "i18n/mpbiz-locale" resource. Callers pass a key constant, with optional arguments, to
 * getBundleMessage on the object from getInstance; XDocFramePOS does this for the received-amount,
 * change and ticket messages. The private constructor runs once, when the class loads, so every
 * lookup goes through the same object and the same bundle file.
 */
package com.m16e.mpbiz.i18n;

import com.m16e.free.tools.i18n.MpBundle;

public class MpBizBundle extends MpBundle {

   public final static String BUNDLE_NAME = "mpbiz-locale";

   /**
    * Built from BUNDLE_NAME so the two stay in step; the constructor hands this path to
    * setBundleFile, and it is the only place the file is chosen.
    */
   public final static String BUNDLE_FILE = "i18n/" + BUNDLE_NAME;

   public final static String BAD_LINE_TYPE = "bad-line-type";

   /**
    * Each constant's string is the key looked up in the bundle file, and the string, not the
    * constant name, must match the file: this one looks up bad-org-type, not bad-org-line.
    */
   public final static String BAD_ORG_LINE = "bad-org-type";

   public final static String BAD_ORG_LINE_DETAIL = "bad-org-type-detail";

   public final static String CLIENT_ID = "client-id";

   public final static String DOC_KEY_MISMATCH = "doc-key-mismatch";

   public final static String DOC_NUMBER = "doc-number";

   public final static String DOC_NUMBER_ABREV = "doc-number-abrev";

   public final static String DOC_TYPE = "doc-type";

   public final static String DOC_TYPE_ABREV = "doc-type-abrev";

   /**
    * This key uses an underscore where most keys use hyphens, so the bundle entry must be spelled
    * input_ym.
    */
   public final static String INPUT_YM = "input_ym";

   public final static String L_FACTURAR = "facturar";

   public final static String LIST_INVENT = "list-invent";

   public final static String LIST_INVENT_BY_SUPP = "list-invent-by-supp";

   public final static String MOBILE_PHONE = "mobile-phone";

   public final static String MENU_NEW_DOC = "menu-new-doc";

   public final static String MENU_LIST_DOC = "menu-list-doc";

   public final static String MENU_LIST_TMP_DOC = "menu-list-tmp-doc";

   public final static String MENU_LIST_UNPAIED_DOCS = "menu-list-unpaied-docs";

   public final static String MSG_COMMIT_INVENT = "msg-commit-invent";

   public final static String MSG_CONFIRM_DEL_TMP_DOC = "msg-confirm-del-tmp-doc";

   public final static String MSG_CONFIRM_CREATE_ENT = "msg-confirm-create-ent";

   public final static String MSG_DATE_CHANGED = "msg-date-changed";

   public final static String MSG_DATE_FORMAT = "msg-date-format";

   public final static String MSG_ENT_CREATED = "msg-ent-created";

   public final static String MSG_ENT_UPDATED = "msg-ent-updated";

   public final static String MSG_ENT_EXISTS_CREATE_NEW = "msg-ent-exists-create-new";

   public final static String MSG_HELP_BY_LIST_ENT = "msg-help-by-list-ent";

   public final static String MSG_GET_YYYY_MM = "msg-get-yyyy-mm";

   public final static String MSG_INPUT_VAL_RECEBIDO = "msg-input-val-recebido";

   public final static String MSG_INVALID_DOC = "msg-invalid-doc";

   public final static String MSG_INVALID_DATE_FORMAT = "msg-invalid-date-format";

   /**
    * This key uses a dot separator, invalid.user, unlike the hyphenated keys around it, so the
    * bundle file must use that exact spelling.
    */
   public final static String MSG_INVALID_USER = "invalid.user";

   public final static String MSG_MUST_HAVE_ENT = "msg-must-have-ent";

   public final static String MSG_NEW_ENT_ID = "msg-new-ent-id";

   public final static String MSG_NO_SUCH_PROD = "msg-no-such-prod";

   public final static String MSG_NO_ENT_CREATE = "msg-no-ent-create";

   public final static String MSG_OP_MUST_CREATE_ENT = "msg-op-must-create-ent";

   public final static String MSG_QT_NOT_ZERO = "msg-qt-not-zero";

   public final static String MSG_START_INVENT = "msg-start-invent";

   public final static String MSG_UNKNOWN_CLASS = "msg-unknown-class";

   public static final String MSG_TROCO = "msg-troco";

   public static final String MSG_VAL_RECEBIDO = "msg-val-recebido";

   public final static String NO_SUCH_XXX = "no-such-xxx";

   public final static String PROD_SERVICES = "prod-services";

   public final static String SUPPLIER_ID = "supplier-id";

   public final static String TICKET_PRINTED = "ticket-printed";

   public final static String TOTAL_CASH = "total-cash";

   public final static String UNKNOWN_DOC_TYPE = "unknown-doc-type";

   public final static String UNKNOWN_ENT = "unknown-ent";

   public final static String UNKNOWN_PROD = "unknown-prod";

   // USER
   public final static String USER_ID = "user-id";

   public final static String USER_ID_ABREV = "user-id-abrev";

   // -- ajuda de produtos --
   public final static String HELP_PROD_DOC_OPEN = "help-prod-doc-open";

   public final static String HELP_PROD_ENC_OPEN = "help-prod-enc-open";

   public final static String HELP_PROD_ENC_GR_OPEN = "help-prod-enc-gr-open";

   public final static String HELP_PROD_FACT_VD = "help-prod-fact-vd";

   public final static String LIST_TAB_TIPO_DOC = "list-tab-tipo-doc";

   public final static String MSG_BAD_DATE = "msg-bad-date";

   /**
    * The four constant names below read INII, but their key strings read init; only the key
    * strings matter to the bundle file.
    */
   public final static String MSG_CLIENT_INII_CREDIT = "msg-client-init-credit";

   public final static String MSG_CLIENT_INII_DEBIT = "msg-client-init-debit";

   public final static String MSG_SUPP_INII_CREDIT = "msg-supp-init-credit";

   public final static String MSG_SUPP_INII_DEBIT = "msg-supp-init-debit";

   public final static String MSG_CLIENT_DATA = "msg-client-data";

   public final static String MSG_QT_INSUFICIENT_MSG = "msg-qt-insuficient-msg";

   public final static String MSG_QT_INSUFICIENT_PROD = "msg-qt-insuficient-prod";

   public final static String MSG_OP_ABORTED = "msg-op-aborted";

   public final static String TITLE_QT_INSUFICIENT = "title-qt-insuficient";

   public final static String MSG_ASK_FORCE = "msg-ask-force";

   public final static String MSG_SUPP_DATA = "msg-supp-data";

   /**
    * Created eagerly during class initialization, so getInstance never returns null and needs no
    * lazy-creation check.
    */
   private static MpBizBundle onlyInstance = new MpBizBundle();

   /**
    * Private, so onlyInstance is the only object of this class; the bundle file is set here once,
    * before any caller can look up a message.
    */
   private MpBizBundle() {
      super();
      this.setBundleFile(BUNDLE_FILE);
   }

   /**
    * Declared to return MpBundle, so callers see only the base-class API, such as
    * getBundleMessage, and reach the key constants statically.
    */
   public static MpBundle getInstance() {
      return onlyInstance;
   }

   /**
    * Returns the same shared object as getInstance, so both ways of reaching the bundle lead to
    * one instance and one bundle file.
    */
   @Override
   public MpBundle getBundleInstance() {
      return onlyInstance;
   }

}
