/*
 * Serializable holder of package fields; suffix defaults to .apk and isChecked to true.
 */
package com.rallara.game.download;

import java.io.Serializable;

public class InstalledResource implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public String name;
    public String version;
    public String suffix = ".apk";
    public String packageName;
    public String packageMd5;
    public boolean isChecked = true;

}
