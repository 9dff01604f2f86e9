package brilato.ase;

import java.io.File;

/**
 * Stand-in for the host's script-service function: a *.groovy file of the workspace, named by its
 * file name without the extension.
 */
public class Function {

	private final File file;

	public Function(File file) {
		this.file = file;
	}

	public String getName() {
		return file.getName().replaceFirst("\\.groovy$", "");
	}

	public String getFile() {
		return file.getPath();
	}

}
