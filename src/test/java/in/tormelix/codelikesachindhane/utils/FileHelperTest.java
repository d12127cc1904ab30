/*
 * Plain JUnit check that only names beginning with '.' are dropped and that the others keep their
 * order.
 */
package in.tormelix.codelikesachindhane.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FileHelperTest {

	@Test
	public void removeUnwantedFilesDropsHiddenNamesOnly() {
		assertArrayEquals(new String[]{"arr_Arrays", "str_Length.c"},
				FileHelper.removeUnwantedFiles(new String[]{".DS_Store", "arr_Arrays", ".hidden.c", "str_Length.c"}));
	}
}
