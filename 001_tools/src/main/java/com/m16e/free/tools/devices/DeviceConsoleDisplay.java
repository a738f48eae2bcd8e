package com.m16e.free.tools.devices;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xgui.BasicFrame;
import com.m16e.free.tools.xgui.BasicPanel;
import com.m16e.free.tools.xgui.BasicTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.SwingConstants;

/**
 * Implementacion concreta de Display, utilizando una consola en pantalla
 *
 */
public class DeviceConsoleDisplay extends Display {

    public static final String DEV_NAME = "Device Console Display";
    BasicFrame console = null;
    BasicPanel panDisplay = null;
    /**
     * One text field per display line, so valid line indexes are 0 and 1.
     */
    BasicTextField[] tfDisplay = new BasicTextField[2];

	/**
	 * Crea e inicializa objeto Display
	 */
	public DeviceConsoleDisplay() throws IOException, InterruptedException {
		// The frame is built here but not made visible; callers reach it through getFrame().
		initConsole();
	}


	/**
	 * Crea frame secundario para emular el LCD display
	 */
	private void initConsole(){
		console = new BasicFrame();
		console.setTitle(DEV_NAME);
		console.setComponentName(DEV_NAME);
		// The device name is set to the window title, not to a hardware path.
		setDevice(DEV_NAME);
		panDisplay = new BasicPanel(console);
		panDisplay.setLayout( new GridLayout( 2, 1 ));

		tfDisplay[0] = new BasicTextField(panDisplay);
		tfDisplay[0].setColumns(20);
		tfDisplay[0].setEditable(false);
		tfDisplay[0].setBackground(Color.WHITE);
		tfDisplay[0].setHorizontalAlignment(SwingConstants.CENTER);
		Font font = new Font("Courier 10 Pitch", Font.PLAIN, 10);
		tfDisplay[0].setFont(font);

		tfDisplay[1] = new BasicTextField(panDisplay);
		tfDisplay[1].setColumns(20);
		tfDisplay[1].setEditable(false);
		tfDisplay[1].setBackground(Color.WHITE);
		tfDisplay[1].setFont(font);
		tfDisplay[1].setHorizontalAlignment(SwingConstants.CENTER);

		panDisplay.addComponent(tfDisplay[0]);
		panDisplay.addComponent(tfDisplay[1]);

		console.addComponent(panDisplay);
		// Fixed pixel size chosen to fit two 20-column lines.
		console.setSize(172,68);
	}

	public BasicFrame getFrame(){
		return console;
	}

	/**
	 * Escribe el mensaje dado en la linea del display emulada
	 *
	 * @param line int->Linea donde escribir el mensaje
	 * @param text String->El mensaje.
	 */
	public void writeConsoleDisplay( int line, String text){
		// A line index outside 0..1 throws ArrayIndexOutOfBoundsException.
		tfDisplay[line].setText(text);
		tfDisplay[line].invalidate();
	}

	/**
	 * Escribe el mensaje dado en la linea del display alineado segun align
	 *
	 * @param line int->Linea donde escribir el mensaje
	 * @param align int->0=centrado, >0=alineado a la derecha, <0=sin alinear
	 * @param s String->El mensaje.
	 */
	public void writeLine(int line, int align, String s)  {
		// Overrides the parent so the text goes to a field, not to writeBytes; text longer than
		// lineLength gives a negative pad count.
		if (align>0) s = Tools.replicate(" ", lineLength -s.length()) + s ;
		else if (align==0)	s = Tools.replicate(" ", (lineLength -s.length() )/2) + s ;
		writeConsoleDisplay(line, s);
	}

	private void  writeBytes(byte[] bytes) throws IOException, InterruptedException {
		// Any path reaching this private method fails; public writes here go through writeLine
		// instead.
		throw new IllegalArgumentException("BAD METHOD!");
	}

	/**
	 * Como su nombre indica...borra el display
	 */
	public void clear() throws IOException, InterruptedException {
		// Clearing writes empty centred lines rather than a clear byte.
		writeLine(0,0,"");
		writeLine(1,0,"");
	}
}
