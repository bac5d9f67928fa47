/*
 * Inherits all behavior from the support library FileProvider unchanged and adds no members.
 */
package com.mivorio.dev862523.app1035491;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
