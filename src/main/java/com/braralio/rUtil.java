package com.braralio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class rUtil {
	
	/**
	 * Comprova si el dispositiu es rooted mitjançant diferents mètodes
	 * @param context Context
	 * @return boolean
	 */
	public static boolean isDeviceRooted(Context context) {
	    // The checks run in order and stop at the first one that reports root, so the
	    // process-spawning checks (4 and 6) run only when the cheaper file and tag checks find
	    // nothing.
	    return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() ||
	    	checkRootMethod4() || checkRootMethod5(context) || checkRootMethod6();
	}
	 
	/**
	 * Comprova si el dispositiu es rooted mitjançant les etiquetes de compilació
	 * @return boolean
	 */
	private static boolean checkRootMethod1() {
	    String buildTags = android.os.Build.TAGS;
	    
	    boolean FUNC_RESULT = false;
	    
	    try
	    {
	    	// A build signed with test keys rather than release keys is taken as a sign of a
	    	// custom or rooted image; a null TAGS value counts as not rooted.
	    	FUNC_RESULT = (buildTags != null && buildTags.contains("test-keys"));
	    }
	    catch (Exception e) {}

	    return FUNC_RESULT;
	}
	 
	/**
	 * Comprova si el dispositiu es rooted mitjançant l'existència de Superuser.apk
	 * @return boolean
	 */
	private static boolean checkRootMethod2() {
		
		boolean FUNC_RESULT = false;
		
		try
		{
			// Only this one fixed path is checked for the Superuser APK.
			File file = new File("/system/app/Superuser.apk");
			FUNC_RESULT = file.exists();
		}
		catch(Exception e) {}
		
	    return FUNC_RESULT;
	}
	 
	/**
	 * Comprova si el dispositiu es rooted mitjançant l'existència del binari su
	 * @return boolean
	 */
	private static boolean checkRootMethod3() {
		
		// The value returned when any listed path exists.
		boolean FUNC_RESULT = true;
		
		String[] paths = { 
			"/sbin/su",
			"/system/bin/su",
			"/system/xbin/su",
			"/data/local/xbin/su",
			"/data/local/bin/su",
			"/system/sd/xbin/su",
			"/system/bin/failsafe/su",
			"/data/local/su"
		};
		
		for (String path : paths) {
			
			try
			{
				// The first path that exists ends the search; later paths are not checked.
				if (new File(path).exists()) return FUNC_RESULT;
			}
			catch(Exception e)
			{
				return false;
			}
			
		}
		
		return false;
	}
	 
	/**
	 * Comprova si el dispositiu es rooted mitjançant l'ordre which su
	 * @return boolean
	 */
	private static boolean checkRootMethod4() {
		
		boolean FUNC_RESULT = false;
		
		Process process = null;
		
		try
		{
		    // Runs `which su` by absolute path; if that binary is absent, exec throws and the
		    // result stays false.
		    process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
		    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		    // Any line of output, even an empty one, counts as `su` being found on the PATH.
		    if (in.readLine() != null) FUNC_RESULT = true;
		    else FUNC_RESULT = false;
		}
		catch(Throwable t)
		{
			FUNC_RESULT = false;
		}
		finally
		{
			if (process != null)
			{
				try
				{
					// Destroys the child in every case so the process does not linger after a
					// single line has been read.
					process.destroy();
				}
				catch(Exception ex)
				{
					FUNC_RESULT = false;
				}
			}
			
		}
		
		
	    return FUNC_RESULT;
	}
	 
	/**
	 * Comprova si el dispositiu es rooted mitjançant els paquets de superusuari instal·lats
	 * @param context Context
	 * @return boolean
	 */
	public static boolean checkRootMethod5(Context context) {
		
		boolean FUNC_RESULT = false;
		
		try
		{
			// Each package lookup sits in its own try block so a failure on one name does not skip
			// the rest; the first installed package returns true at once.
			FUNC_RESULT = isPackageInstalled("eu.chainfire.supersu", context);
			
			if (FUNC_RESULT) return FUNC_RESULT;
		}
		catch (Exception e) {}
		
		try
		{
			FUNC_RESULT = isPackageInstalled("com.noshufou.android.su", context);
			
			if (FUNC_RESULT) return FUNC_RESULT;
		}
		catch (Exception e) {}
		
		try
		{
			FUNC_RESULT = isPackageInstalled("com.thirdparty.superuser", context);
			
			if (FUNC_RESULT) return FUNC_RESULT;
		}
		catch (Exception e) {}
		
		try
		{
			FUNC_RESULT = isPackageInstalled("com.koushikdutta.superuser", context);
			
			if (FUNC_RESULT) return FUNC_RESULT;
		}
		catch (Exception e) {}
		
		try
		{
			FUNC_RESULT = isPackageInstalled("com.zachspong.temprootremovejb", context);
			
			if (FUNC_RESULT) return FUNC_RESULT;
		}
		catch (Exception e) {}
		
		try
		{
			FUNC_RESULT = isPackageInstalled("com.ramdroid.appquarantine", context);
			
			if (FUNC_RESULT) return FUNC_RESULT;
		}
		catch (Exception e) {}
		
		return FUNC_RESULT;
	}
	
	/**
	 * Retorna valor si s'ha trobat el paquet a la memòria del dispositiu
	 * @param packagename String
	 * @param context Context
	 * @return boolean
	 */
	private static boolean isPackageInstalled(String packagename, Context context) {
		
		// Starts as true and becomes false only on NameNotFoundException; any other exception from
		// getPackageInfo propagates to the caller.
		boolean FUNC_RESULT = true;
		
		PackageManager pm = context.getPackageManager();
		
		try
		{
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e) {
			FUNC_RESULT = false;
		}
		
		return FUNC_RESULT;
	}
	 
	/**
	 * Comprova si el dispositiu es rooted mitjançant l'execució de su
	 * @return boolean
	 */
	public static boolean checkRootMethod6() {
		
		boolean FUNC_RESULT = false;
		
		Process p = null;
        
        try
        {
        	// Tries to start `su` directly; if no such binary exists, exec throws IOException and
        	// the result is false.
        	p = Runtime.getRuntime().exec(new String[] { "su" });

    		// Sends `exit 0` so the shell ends and waitFor below can return; errors on stderr are
    		// ignored here.
    		writeCommandToConsole(p, "exit 0", true);

            int o = p.waitFor();

            // The result is true only when the root shell ran `exit 0`, i.e. the exit code is zero.
            if (o == 0) FUNC_RESULT = true;
            else FUNC_RESULT = false;
            
        }
        catch (IOException e) 
        {
        	FUNC_RESULT = false;
        }
        catch (Exception e)
        {
        	FUNC_RESULT = false;
        } 
        finally 
        {
        	if (p != null)
        	{
		        try
		        {
		        	p.destroy();
		        }
		        catch (Exception e) {}
        	}
        }
        
        return FUNC_RESULT;
	}
	
	/**
	 * Escriu una ordre a la consola del procés i en retorna la sortida
	 * @param proc Process
	 * @param command String
	 * @param ignoreError boolean
	 * @return String
	 * @throws Exception
	 */
	private static String writeCommandToConsole(Process proc, String command, boolean ignoreError) throws Exception {
		
		final int bufLength = 1024;
		
		byte[] tmpArray = new byte[bufLength];
		
		proc.getOutputStream().write((command + "\n").getBytes());
		
		proc.getOutputStream().flush();
		
			
		if (proc.getErrorStream().available() > 0) {

			int bytesRead = proc.getErrorStream().read(tmpArray);
			
			// With ignoreError false, more than one byte on stderr is thrown as an Exception
			// carrying that text.
			if (bytesRead > 1 && !ignoreError) throw new Exception(new String(tmpArray, 0, bytesRead));
		}
		
		
		if (proc.getInputStream().available() > 0) {
			proc.getInputStream().read(tmpArray);
		}

		// Decodes the whole 1024-byte buffer, including unused zero bytes, and not just the bytes
		// that were read.
		return new String(tmpArray);
	}
}
