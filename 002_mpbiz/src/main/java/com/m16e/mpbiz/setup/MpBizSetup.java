/*
 * Command-line entry point that parses setup flags, sets the debug level, then builds an
 * application context and an MpConfig and hands it either a deploy run or a script-building run.
 * main turns the arguments into constructor parameters, and the constructor does all the work. It
 * attaches the context and the deploy flag to the MpConfig, loads the config file, then dispatches
 * on the option code. Each failure type prints its message and stack trace, shows a dialog, and
 * ends the process with its own negative exit code; success exits with 0.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpBizException;
import com.m16e.mpbiz.MpDocException;

import java.awt.Font;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.JOptionPane;

public class MpBizSetup {
    /**
     * Printed together with VERSION_DATE by the -v flag, just before the process exits.
     */
    public static final String VERSION_NUMBER = "v.1.0b4"; //$NON-NLS-1$
    public static final String VERSION_DATE = "2004-02-12"; //$NON-NLS-1$

    /**
     * Option codes are chosen by -x and -s; any other value, including the 0 that main starts
     * with, makes the constructor skip both actions.
     */
    public static final int OPT_DEPLOY = 1;
    public static final int OPT_BUILD_SCRIPT = 2;

    public static Font menuFont = new Font("Helvetica", Font.PLAIN, 10); //$NON-NLS-1$

    /**
     * Both fields are set once in the constructor; configure and deploy only delegate to config.
     */
    MpBizAppContext appContext = null;
    MpConfig config = null;

    /**
     * Runs the whole setup during construction, so creating an instance has side effects:
     * configure or deploy runs before the constructor returns, and any exception they throw
     * propagates out of it.
     */
    public MpBizSetup(String profileDir, String propsFile, int option, String configFile, String deployDir, String deployMode, boolean rebuildDb) throws SQLException,
            FileNotFoundException, IOException, ClassNotFoundException, MpDocException, MpToolsException, MpBizException, InterruptedException, ParseException,
            XGuiException {

        appContext = new MpBizAppContext(profileDir, propsFile);

        config = new MpConfig();
        config.setAppContext(appContext);
        // Only the exact string "deploy" turns deploy mode on; "test", null or any other value
        // leaves MpConfig's own default.
        if (deployMode != null && deployMode.equals("deploy")) //$NON-NLS-1$
            config.setDeploy(true);

        // Order matters here: the context and deploy flag are attached first, then the file is
        // loaded, then the switch acts on the loaded config.
        config.setConfig(configFile);

        // There is no default branch, so an unrecognised option leaves the config loaded but
        // performs neither action.
        switch (option) {
            case OPT_DEPLOY:
                this.deploy(deployDir, rebuildDb);
                break;
            case OPT_BUILD_SCRIPT:
                this.configure(deployDir);
                break;
        }
    }

    /**
     * Delegates to MpConfig with the target directory, which main defaults to "." unless -t is
     * given; deploy below does the same and also passes the rebuild flag.
     */
    public void configure(String deployDir) throws FileNotFoundException, IOException, MpToolsException, SQLException, MpDocException, InterruptedException,
            XGuiException {
        config.configure(deployDir);
    }

    public void deploy(String deployDir, boolean rebuildDb) throws FileNotFoundException, IOException, MpToolsException, SQLException, MpDocException, InterruptedException,
            XGuiException {
        config.deploy(deployDir, rebuildDb);
    }

    /**
     * Flags that take a value consume the next argument by advancing iArg. Flags may appear in any
     * order, and a repeated flag overwrites the earlier value.
     */
    public static void main(String[] args) {
        try {
            String profileDir = null;
            String propsFile = null;
            String configFile = null;
            String deployDir = "."; //$NON-NLS-1$
            String deployMode = null;
            boolean rebuildDb = false;
            // Default debug level, replaced by -d <level>; it is applied only after all arguments
            // are parsed.
            int debug = 5;

            int option = 0;

            // With no arguments nothing is configured and the process exits with 0.
            if (args.length > 0) {
                for (int iArg = 0; iArg < args.length; iArg++) {
                    if (args[iArg].equals("-p")) //$NON-NLS-1$
                    {
                        iArg++;
                        profileDir = args[iArg];
                    }
                    else if (args[iArg].equals("-f")) //$NON-NLS-1$
                    {
                        iArg++;
                        propsFile = args[iArg];
                    }
                    else if (args[iArg].equals("-m")) //$NON-NLS-1$
                    {
                        iArg++;
                        deployMode = args[iArg];
                    }
                    else if (args[iArg].equals("-r")) //$NON-NLS-1$
                        rebuildDb = true;
                    else if (args[iArg].equals("-x")) //$NON-NLS-1$
                    {
                        // -x and -s each set both the option and the config file, so whichever
                        // appears last wins; e.g. "-x a.xml -s b.xml" builds a script from b.xml.
                        option = MpBizSetup.OPT_DEPLOY;
                        iArg++;
                        configFile = args[iArg];
                    }
                    else if (args[iArg].equals("-s")) //$NON-NLS-1$
                    {
                        option = MpBizSetup.OPT_BUILD_SCRIPT;
                        iArg++;
                        configFile = args[iArg];
                    }
                    else if (args[iArg].equals("-t")) { //$NON-NLS-1$
                        iArg++;
                        deployDir = args[iArg];
                    }
                    else if (args[iArg].equals("-d")) { //$NON-NLS-1$
                        iArg++;
                        // A non-numeric level raises NumberFormatException, which falls to the
                        // final catch and exits with -1.
                        debug = Integer.parseInt(args[iArg]);
                    }
                    else if (args[iArg].equals("-v")) { //$NON-NLS-1$
                        // Exits at once, ignoring any later arguments and doing no setup.
                        System.out.println("\n\nMpBiz version " + MpBizSetup.VERSION_NUMBER + "\ndate: " + MpBizSetup.VERSION_DATE);
                        System.exit(0);
                    }
                    else {
                        // Any unrecognised argument, including -h, prints this usage text and
                        // exits with 0 without running setup.
                        System.out.println("\n\nUsage: MpBizSetup\n" + //$NON-NLS-1$
                                "  maintainance options:\n" + //$NON-NLS-1$
                                "    -h: this help message\n" + //$NON-NLS-1$
                                "    -v: version\n" + //$NON-NLS-1$
                                "    -d  <level>: sets debug level to <level>\n" + //$NON-NLS-1$
                                "    -f: reads properties from <properties file>\n" + //$NON-NLS-1$
                                "    -m: deployment mode (test|deploy)\n" + //$NON-NLS-1$
                                "    -p: uses <profile dir> as the working directory\n" + //$NON-NLS-1$
                                "    -r: rebuilds database\n" + //$NON-NLS-1$
                                "    -s [<deploy-file>]: read options from <deploy-file>\n" + //$NON-NLS-1$
                                "                   (defaults to: deploy-data.xml\n" + //$NON-NLS-1$
                                "    -t: deploy dir\n" + //$NON-NLS-1$
                                "    -x [<deploy-file>]: read options from <deploy-file>\n" + //$NON-NLS-1$
                                "                   (defaults to: deploy-data.xml"); //$NON-NLS-1$
                        System.exit(0);
                    }

                }
                // Set before construction so the chosen level is in force for the whole setup run.
                DebugFactory.setDebugLevel(debug);

                new MpBizSetup(profileDir, propsFile, option, configFile, deployDir, deployMode, rebuildDb);
            }

            // Reached on success, or when no arguments were given; the exit code is 0.
            System.exit(0);
        }
        catch (SQLException sqle) {
            System.out.println("<MpBizSetup.main>\n" + //$NON-NLS-1$
                    "  SQL EXCEPTION:\n" + "  " + sqle.getMessage() //$NON-NLS-1$
            );

            sqle.printStackTrace();

            // With a null parent the dialog uses a default frame and blocks until dismissed, so
            // the exit happens only after the user closes it.
            JOptionPane.showMessageDialog(null, sqle.getMessage());

            System.exit(-5);
        }
        catch (IOException ioe) {
            System.out.println("<MpBizSetup.main>\n" + //$NON-NLS-1$
                    "  IO EXCEPTION:\n" + "  " + ioe.getMessage() //$NON-NLS-1$
            );

            ioe.printStackTrace();

            JOptionPane.showMessageDialog(null, ioe.getMessage());

            System.exit(-4);
        }
        catch (ClassNotFoundException cnfe) {
            System.out.println("<MpBizSetup.main>\n" + //$NON-NLS-1$
                    "  ClassNotFound EXCEPTION:\n" + "  " + cnfe.getMessage() //$NON-NLS-1$
            );

            cnfe.printStackTrace();

            JOptionPane.showMessageDialog(null, cnfe.getMessage());

            System.exit(-3);
        }
        catch (MpDocException mde) {
            System.out.println("<MpBizSetup.main>\n" + //$NON-NLS-1$
                    "  MpDoc EXCEPTION:\n" + "  " + mde.getMessage() //$NON-NLS-1$
            );

            mde.printStackTrace();

            JOptionPane.showMessageDialog(null, mde.getMessage());

            System.exit(-2);
        }
        catch (Exception e) {
            System.out.println("<MpBizSetup.main>\n" + //$NON-NLS-1$
                    "  SQL EXCEPTION:\n" + "  " + e.getMessage() //$NON-NLS-1$
            );

            e.printStackTrace();

            JOptionPane.showMessageDialog(null, e.getMessage());

            System.exit(-1);
        }
    }
}
