package com.m16e.free.tools.devices;

import com.m16e.free.tools.xgui.BasicFrame;
import com.m16e.free.tools.xgui.BasicPanel;
import com.m16e.free.tools.xgui.BasicTextArea;

import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;

/**
 * Implementacion concreta de Printer, utilizando una consola en pantalla
 *
 */
public class DeviceConsolePrinter extends Printer {

    public static final String DEV_NAME = "Device Console Printer";
    BasicFrame console = null;
    BasicPanel panPrinter = null;
    BasicTextArea taPrinter = null;

	/**
	 * Crea e inicializa objeto DevicePrinter
	 */
	public DeviceConsolePrinter() throws IOException, InterruptedException {
		initConsole();
	}

	/**
	 * Crea frame secundario para emular la impresora
	 */
	private void initConsole(){
		console = new BasicFrame();
		console.setTitle(DEV_NAME);
		console.setComponentName(DEV_NAME);
		panPrinter = new BasicPanel(console);

		taPrinter = new BasicTextArea(panPrinter);
		taPrinter.setPreferredSize(new Dimension(360, 300));
		taPrinter.setCols(40);
		taPrinter.setRows(30);
		Font font = new Font("Courier 10 Pitch", Font.PLAIN, 10);
		taPrinter.setTextAreaFont(font);
		panPrinter.addComponent(taPrinter);

		console.addComponent(panPrinter);
		console.setSize(360,300);
		// Unlike the display console, this window is shown as soon as it is built.
		console.setVisible(true);
	}

	/**
	 * Agrega el texto dado a la impresora emulada
	 *
	 * @param text String->El texto.
	 */
	public void writePrinter( String text){
		// Text is appended, so output accumulates across documents and is never cleared here.
		taPrinter.appendText(text);
		taPrinter.invalidate();
	}

	/**
	 * Imprime el contenido del String en la impresora
	 *
	 * @param docContents String->El contenido, ya formateado
	 */
	public void printDoc(String docContents) {
		// Overrides the parent so no code-page file, paper cut or drawer command is sent.
		writePrinter(docContents );
	}

	/**
	 * Abre el cajon emulado: muestra la consola con el nombre del fichero de apertura
	 */
	public void openDrawer() {
		console.setVisible(true);
		writePrinter("[" + getOpenDrawer() + "]\n");
	}
}
