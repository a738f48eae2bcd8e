package com.m16e.free.tools.devices;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.SortedMap;

/**
 * Interface de accesso a DISPLAY LCD de dos filas
 * Todavia no hemos pensado en otras configuraciones
 *
 */
public class Display {

    public final static int      CONSOLE = -1;

	/**
	 * A message line equal to TEMPLATES[0] is replaced by the current date and time when shown.
	 */
	public static final String[] TEMPLATES = {
		"{yyyy-mm-dd hh:mm}"
		};

	// secuencias de escape para posicionarse en la linea 0 / 1
	byte[][] wrLinePrefix = {
		{(byte)0x1B,(byte)0x51,(byte)0x41},
		{(byte)0x1B,(byte)0x51,(byte)0x42},
		};

	// las POS de facturacion puede que trabajen con otro codePage que las de gestion
	String  codePage = "Cp858";

	String  device   = null;
	boolean waiting  = true;

	int lineLength = 20;
	/**
	 * Entries alternate: even indexes go to line 0, odd indexes to line 1.
	 */
	String[] displayMsg = {"Rodolfo@POS"};

	/**
	 * The worker loop checks onSale and that this reference still names its own thread, so a
	 * worker whose reference was cleared or replaced ends after its current step.
	 */
	protected volatile Thread displaying = null;
	protected volatile boolean onSale = false;
	String wellcomeDataFile = "wellcome.dat";
	String wellcomeData = null;
	boolean onDisplying = false;

	/**
	 * Crea e inicializa objeto Display
	 */
	public Display() throws IOException, InterruptedException {
	}

	/***
	* Metodo publico de acceso y modif. codepage Permite cambiar el codepage proveniente de la configuracion
	*/
	public String getCodePage(){return codePage;	}
	public void setCodePage(String codePAge){	codePage = codePAge;	}

	/**
	 * Mensaje a mostrar por defecto cuando termina de escribir un mensaje especifico.
	 *
	 * @param dataFile String->Nombre del fichero con el mensaje de bienvenida.
	 */
	public void setWellcomeData(String dataFile) throws IOException{
		// Replaces the whole message list; an empty file leaves no entry to index and the loop
		// fails.
		displayMsg = FileUtils.readFileAsArray(dataFile);
		wellcomeDataFile = dataFile;
	}

	/**
	 * Devuelve nombre del dispositivo POS-display
	 *
	 * @return Device String->Nombre del dispositivo.
	 */
	public String getDevice(){return device;	}
	public void setDevice(String dev){device = dev;	}

	/**
	 * Termina el thread que maneja el 'wellcome message'
	 */
	public void stopDisplaying(){
		displaying=null;
		// Setting onSale ends the welcome loop after its current step, which may include a 5
		// second sleep.
		onSale=true;
		onDisplying = false;
	}

	/**
	 * The index survives restarts, so a new shorter message list can leave it out of range at
	 * once.
	 */
	volatile int i=0;
	/**
	 * Inicia el wellcome displaying.
	 */
	public void startDisplaying() throws IOException, InterruptedException {
		// comprobar si ya se inicio
		if (onDisplying) return;
		// The flag is checked and set without locking, so concurrent calls can start two threads.
		onDisplying = true;
		setWellcomeData(wellcomeDataFile);
		onSale=false;

		displaying = new Thread(new Runnable(  ) {
			public void run(  ) {
				String msg = null;
				try {
					while (!onSale && displaying == Thread.currentThread()) {

						DebugFactory.printDebug(20, "Display.startDisplaying", "i: " + i + "\n  msglen: " + displayMsg.length);
						String s = displayMsg[i];
						if (s.equals(TEMPLATES[0])){
							Date date = new Date();
							msg = MpAppContext.getInstance().getDateTimeFormat().format(date);
						} else {
							msg = s;
						}
						int line = i%2;
						DebugFactory.printDebug(20, "Display.startDisplaying", "line " + line + ": " + msg );
						writeLine(line, 0, msg);
						// Pauses after the second line, or after the only line, so each screen
						// stays visible for 5 seconds.
						if (line==1 || displayMsg.length==1) Thread.sleep(5000);
						// Wraps after the last entry: with 3 entries, index goes 0, 1, 2, then
						// back to 0.
						if (++i > displayMsg.length -1){
							i=0;
							DebugFactory.printDebug(20, "Display.startDisplaying", "reset: i= " + i );
						}
					}
				} catch(InterruptedException e)	{
					String emsg = e.getMessage();
					DebugFactory.printError("Display.startDisplaying.run", emsg);
					e.printStackTrace();
				} catch(Exception e)	{
					// Any failure, such as an out-of-range index or a missing date format, ends
					// the thread after logging.
					DebugFactory.printError("Display.startDisplaying.run", e.getMessage());
					e.printStackTrace();
				}
			}
	      });
		displaying.start();
	}


	/**
	 * Escribe el mensaje dado en la linea del display alineado segun align
	 *
	 * @param line int->Linea donde escribir el mensaje
	 * @param align int->0=centrado, >0=alineado a la derecha, <0=sin alinear
	 * @param s String->El mensaje.
	 */
	public void writeLine(int line, int align, String s) throws IOException, InterruptedException {

		// Right alignment pads to lineLength; centring pads half the gap, e.g. 8 chars on 20 gives
		// 6 spaces.
		if (align>0) s = Tools.replicate(" ", lineLength -s.length()) + s ;
		else if (align==0)	s = Tools.replicate(" ", (lineLength -s.length() )/2) + s ;

		DebugFactory.print(20, "Display.writeLine0", s);

		// Encoding with codePage must match the display's character set, otherwise accented
		// characters show wrongly.
		byte[] bStr = s.getBytes(codePage);
		// Buffer holds the 3-byte escape prefix, the text bytes and one carriage return.
		int len = bStr.length + wrLinePrefix[line].length+1;

		byte[] buf = new byte[len];
		// prefijo de linea + texto + CR
		int k=0; int pos=0;

		// The prefix selects the line, so line must be 0 or 1 to index wrLinePrefix.
		for (k=0; k<wrLinePrefix[line].length; k++) buf[pos++] = wrLinePrefix[line][k];
		for (k=0; k<bStr.length; k++) buf[pos++] = bStr[k];

		buf[pos] = (byte)0x0D;

		writeBytes(buf);
	}


	/**
	 * Imprime el texto indicado.
	 *
	 * @param s String-> texto
	 */
	public void write(String s)  throws IOException, InterruptedException {
		writeBytes(s.getBytes(codePage));
	}

	/**
	 * Escribe el arreglo de bytes dado, creando un archivo temporal que luego enviara al display.
	 *
	 * @param bytes arreglo de bytes a escribir
	 */
	private void writeBytes(byte[] bytes) throws IOException, InterruptedException {
		// Bytes go through a temp file because the shell script reads a file path.
		File file = File.createTempFile("display-", null);
		String filename = file.getAbsolutePath();
		FileUtils.writeFile(filename, bytes);
 		String userDir = java.lang.System.getProperty("user.dir");
		String exec = userDir + "/display-write.sh " + filename + " " + device;
		DebugFactory.printDebug(20, "Display.writeBytes", "exec: " + exec);
		Process process = Runtime.getRuntime().exec(exec);
		// Waiting keeps the file in place until the script is done, and serialises writes.
		process.waitFor();
		file.delete();
	}

	/**
	 * Como su nombre indica...borra el display
	 */
	public void clear() throws IOException, InterruptedException {
		DebugFactory.print(20, "Display.clear", "");
		byte[] b = new byte[1];
		// Single form-feed byte sent to clear the display.
		b[0] = (byte)0x0C;
		writeBytes(b);
	}

	public static void main(String[] args){
		// Arguments are device, welcome file and code page; fewer than three throw, and the stack
		// trace is printed.
		System.out.println("Display <device> [[CLEAR] | '[0]' | '[1]' <text>]");
		DebugFactory.setDebugLevel(DebugFactory.DEBUG);
		try {
			String cp = new String();
			System.out.println("Charsets:");
			SortedMap charsets = Charset.availableCharsets();
			Object[] values = charsets.values().toArray();

			for (int k=0; k<values.length; k++){
				Object charset = values[k];
				System.out.println(charset.toString());
			}
			Display display = new Display();
			display.setDevice(args[0]);
			display.setWellcomeData(args[1]);
			display.setCodePage(args[2]);
			display.startDisplaying();
		} catch(Exception e){
			e.printStackTrace();
		}
	}


}
