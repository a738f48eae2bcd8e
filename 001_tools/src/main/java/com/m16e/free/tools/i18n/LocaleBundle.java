package com.m16e.free.tools.i18n;

/**
* Bundle of messages from the tools project.
*/
public class LocaleBundle extends MpBundle {
/**
* Название бандла.
*/
	public static final String BUNDLE_NAME = "tools-locale";
/**
* Путь и файл на диске.
*/
	public static final String BUNDLE_FILE = "i18n/tools-locale";

	public static final String ABREVIATED_NUMBER = "abreviated.number";
	public static final String DOC_COPY = "doc-copy";
	public static final String DOWNLOAD_FILE = "download-file";
	public static final String ILLEGAL_KEY_ACCEL = "illegal-key-accel";
	public static final String MSG_CANT_UPDATE_KEY_CHANGED = "msg-cant-update-key-changed";
	public static final String MSG_INVALID_VALUE = "msg-invalid-value";
	public static final String MSG_FILE_NOT_FOUND = "msg-file-not-found";
	public static final String MSG_FIRST_RECORD = "first.record";
	public static final String MSG_LAST_RECORD = "last.record";
	public static final String MSG_MAX_LINES_REACHED = "msg.max.lines.reached";
	public static final String MSG_NO_BUNDLE = "no.bundle";
	public static final String MSG_TOO_MANY_ROWS = "msg-too-many-rows";
	public static final String OF = "of";
	public static final String PAGE = "page";
	public static final String RECORD_DELETED = "record-deleted";
	public static final String RECORD_INSERTED = "record-inserted";
	public static final String RECORD_UPDATED = "record-updated";
	public static final String UNPARSEBLE_LIST = "unparsable list";
	public static final String UPLOAD_FILE = "upload-file";


	/**
	 * Created eagerly when the class loads, so a missing "i18n/tools-locale" bundle fails class
	 * initialisation.
	 */
	private static LocaleBundle onlyInstance = new LocaleBundle();


	private LocaleBundle() {
		// Loads the resource bundle once; every message lookup uses this one instance.
		setBundleFile(BUNDLE_FILE);
	}


	/**
	 * Возвращает instance этого класса (получить ее можно только через статический метод).
	 * @return LocaleBundle
	 */
	public static MpBundle getInstance() {
		// Returns the single shared instance; the constructor is private so no other can be made.
		return onlyInstance;
	}



	/**
	 * getBundleInstance необходим для возврата instance этого класса, а не
	 * родительского.
	 * Если бы этого метода не было, результатом выполнения getBundleMessage() в
	 * родительском классе был бы не LocaleBundle, а тот класс, который наследовал
	 * LocaleBundle для которого и вызывался бы getBundleMessage().
	 * @return MpBundle
	 */
	public MpBundle getBundleInstance() {
		// Returns this class's instance so MpBundle's getBundleMessage reads this bundle even when
		// called through a subclass.
		return onlyInstance;
	}

}
