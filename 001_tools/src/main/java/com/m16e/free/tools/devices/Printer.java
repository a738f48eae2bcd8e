package com.m16e.free.tools.devices;

import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Interface de accesso a impresora LPT o COM
 *
 */
public class Printer {

	String name = null;
	String paperCut = "pos-pcut.dat";
	String openDrawer = "pos-open.dat";
	/**
	 * File with the code-page setup sequence, sent before every document.
	 */
	String setLocale = "pos-set-codepage.dat";

    public final static int      CONSOLE = -1;

	/**
	 * Crea e inicializa objeto DevicePrinter
	 */
	public Printer() {
	}

	public Printer(String printerName) throws IOException, InterruptedException {
		name = printerName;
	}

	/***
	* Metodo publico de acceso y modif. name: nombre de la impresora
	*/
	public String getName(){return name;	}
	public void setName(String printerName) throws IOException, InterruptedException {
		name = printerName;
	}

	/***
	* Metodo publico de acceso y modif. paperCut: fichero con la secuencia de corte de papel
	*/
	public String getPaperCut(){return paperCut;	}
	public void setPaperCut(String cutSeq){	paperCut = cutSeq;	}

	public String getOpenDrawer(){return openDrawer;	}
	public void setOpenDrawer(String openSeq){	openDrawer = openSeq;	}

	/**
	 * Imprime el contenido del String en la impresora
	 *
	 * @param docContents String->El contenido, ya formateado
	 */
	public void printDoc(String docContents) throws IOException, InterruptedException {
		DebugFactory.printDebug(5, "Printer.printDoc", docContents);

		/**
		 * Configurar la pagina de caracteres antes de imprimir.
		 */
		writeFile(setLocale);

		// The printer gets the text in its code page (Cp858), byte for byte.
		byte[] docBytes = docContents.getBytes("Cp858");
		writeBytes(docBytes);
		/**
		 * Hacer el corte de papel si es que esta seteado
		 */
		if (paperCut != null && paperCut.trim().length() > 0){
			writeFile(paperCut);
		}
		if (openDrawer != null && openDrawer.trim().length() > 0){
			writeFile(openDrawer);
		}
		DebugFactory.printDebug(5, "Printer.printDoc", "END!");
	}

	/**
	 * Abre el cajon de dinero...
	 */
	public void openDrawer() throws IOException, InterruptedException {
		writeFile(openDrawer);
	}

	/**
	 * Imprime el contenido del archivo indicado
	 *
	 * @param filename nombre del archivo a enviar a la impresora
	 */
	private void writeFile(String filename) throws IOException, InterruptedException {

		// The -l flag sends control-sequence files unfiltered; the name is split on spaces, so
		// paths must not contain any.
		String exec = "lpr -l -P " + name + " " + filename;
		DebugFactory.printDebug("Printer.writeFile", "exec: " + exec);
		Process process = Runtime.getRuntime().exec(exec);
		process.waitFor();
	}

	/**
	 * Imprime el string dado, creando un archivo temporal que luego enviara a la impresora.
	 *
	 * @param str String a escribir
	 */
	private void writeString(String str) throws IOException, InterruptedException {
		File file = File.createTempFile("test-pos-", null);
		String filename = file.getAbsolutePath();
		FileUtils.writeFile(filename, str);
		// Text is sent without -l, unlike the sequence files.
		String exec = "lpr -P " + name + " " + filename;
		DebugFactory.printDebug("Printer.writeFile", "exec: " + exec);
		Process process = Runtime.getRuntime().exec(exec);
		process.waitFor();
		file.delete();
	}

	/**
	 * Imprime el arreglo de bytes dado, creando un archivo temporal que luego enviara a la impresora.
	 *
	 * @param bytes arreglo de bytes a escribir
	 */
	private void writeBytes(byte[] bytes) throws IOException, InterruptedException {
		File file = File.createTempFile("test-pos-", null);
		String filename = file.getAbsolutePath();
		FileUtils.writeFile(filename, bytes);
		String exec = "lpr -P " + name + " " + filename;
		DebugFactory.printDebug("Printer.writeFile", "exec: " + exec);
		Process process = Runtime.getRuntime().exec(exec);
		process.waitFor();
		file.delete();
	}

}
