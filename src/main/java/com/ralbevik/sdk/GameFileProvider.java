/*
 * FileProvider subclass adding no behaviour, giving the app its own provider class.
 */
package com.ralbevik.sdk;

import androidx.core.content.FileProvider;

public class GameFileProvider extends FileProvider {

}
