package crypto.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * String utilities.
 */
public final class Strings
{
    public static final int NONE;

    static
    {
        NONE = 0;

        String lineSeparator = null;

        try
        {
            // Reads the platform line separator. If that fails, String.format("%n") is tried
            // instead, and a second failure is ignored.
            lineSeparator = (String)AccessController.doPrivileged(new PrivilegedAction() 
            {
                public Object run()
                {
                    return System.getProperty("line.separator");
                }
            });
        }
        catch (Exception e)
        {
            try 
            {
                lineSeparator = String.format("%n");
            }
            catch (Exception e1) 
            {
                // we tried, line separator just not set
            }
        }
    }
    
    /**
     * Convert  the passed in String to lower case, ASCII only.
     *
     * @param string string to be processed.
     * @return a lower case version of the input String.
     */
    public static String toAsciiLowerCase(String string)
    {
        // Only 'A' to 'Z' change. Other characters, non-ASCII capitals included, stay as they are.
        // A null string throws.
        char[] chars = string.toCharArray();

        boolean changed = false;

        for (int i = 0; i != chars.length; i++)
        {
            char ch = chars[i];
            if ('A' <= ch && 'Z' >= ch)
            {
                changed = true;

                chars[i] = (char)(ch - 'A' + 'a');
            }
        }

        // Hands back the same instance when nothing was lowered.
        if (changed)
        {
            return new String(chars);
        }

        return string;
    }
}
