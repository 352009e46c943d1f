/*
 * Reads, writes, copies and appends files, and resolves app-relative names against a storage root
 * that is chosen again on each call. getFileRoot picks that root from the reported SD card size
 * and the app context. getFile, getFileString, getFileInputStream and getInputStream build their
 * paths from it. getInputStream falls back to a classpath resource, and openPngResource reads
 * through it to rebuild PNG data stored without its signature and end chunk. Most methods catch
 * their errors, print a stack trace and report failure by returning null or false, or by doing
 * nothing, rather than throwing.
 */
package cn.kk.xyj.loadutils;

import android.os.Environment;

import cn.kk.xyj.vc.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

public class FileUtils {

	public static int _1M = 1024 * 1024;

	/**
	 * getFileRoot does not read this field; it returns Constants.ROOT_DIR instead.
	 */
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/.xyj/";

	public static void createDestFolder(String folderPath) {
		File folder = new File(folderPath);
		// A regular file at the target path would stop mkdirs from creating the directory, so it
		// is deleted first; the result of mkdirs is not checked.
		if (folder.isFile()) {
			folder.delete();
		}
		folder.mkdirs();
	}

	public static boolean writeStringToFile(File file, String str, String charsetName) {
		try {
			OutputStreamWriter os;
			// A null or empty charset name falls back to the platform default charset, and the
			// FileOutputStream truncates any existing content.
			if (charsetName != null && charsetName.length() != 0)
				os = new OutputStreamWriter(new FileOutputStream(file), charsetName);
			else
				os = new OutputStreamWriter(new FileOutputStream(file));

			os.write(str);
			os.close();
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * 创建新文件
	 */
	public static File createNewFile(String fileName) {
		File result = new File(fileName);
		// Any existing file is deleted first so the result starts empty; if the delete fails, the
		// old file is returned unchanged.
		if (result.exists()) {
			result.delete();
		}
		if (!result.exists()) {
			try {
				result.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 向文件追加文本
	 * 
	 * @param file
	 *            文件
	 * @param str
	 *            文本内容
	 */
	public static void appendMethodA(File file, String str) {
		RandomAccessFile randomFile = null;
		try {
			// 打开一个随机访问文件流，按读写方式
			randomFile = new RandomAccessFile(file, "rw");
			// 文件长度，字节数
			long fileLength = randomFile.length();
			randomFile.seek(fileLength);
			// Encoded in the default charset, as appendMethodB and readBufferFromFile use.
			randomFile.write(str.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 向文件追加文本
	 * 
	 * @param file
	 *            文件
	 * @param str
	 *            文本内容
	 */
	public static void appendMethodB(File file, String str) {
		FileWriter writer = null;
		try {
			// 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
			writer = new FileWriter(file, true);
			writer.write(str);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean writeStringToFile(String fileName, String str, String charsetName) {
		File file = new File(fileName);
		try {
			OutputStreamWriter os;
			if (charsetName != null && charsetName.length() != 0)
				os = new OutputStreamWriter(new FileOutputStream(file), charsetName);
			else
				os = new OutputStreamWriter(new FileOutputStream(file));

			os.write(str);
			os.close();
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}

	public static BufferedReader readBufferFromFile(String fileName) {
		return readBufferFromFile(new File(fileName));
	}

	/**
	 * Returns null on any failure, such as a missing file; the caller owns the reader and must
	 * close it.
	 */
	public static BufferedReader readBufferFromFile(File file) {
		try {
			return new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
		} catch (Exception e1) {
		}
		return null;
	}

	public static DataInputStream readFromFile(String fileName) {
		return readFromFile(new File(fileName));
	}

	/**
	 * Returns null when the file cannot be opened; otherwise the caller must close the stream.
	 */
	public static DataInputStream readFromFile(File file) {
		try {
			return new DataInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** 
     * copyFile(). Copy contents of fileIn 
     * to fileOut. fileOut contents will be erased before 
     * being written.  
     * 
     * @param fileIn  
     * @param fileOut  
     */  
    public static void copyFile(File fileIn, File fileOut) { 
  
        FileInputStream fileInputStream = null; 
        FileOutputStream fileOutputStream = null; 
        // Copies raw bytes in 256-byte chunks, so any file content is kept exactly; on an error
        // midway, fileOut is left holding the bytes copied so far.
        byte[] buffer = new byte[256]; 
        int length; 
  
        try 
        { 
            fileInputStream = new FileInputStream(fileIn); 
            fileOutputStream = new FileOutputStream(fileOut); 
  
            while ((length = fileInputStream.read(buffer)) != -1) 
            { 
                fileOutputStream.write(buffer, 0, length); 
            } 
        } 
        catch(Exception e) 
        { 
            System.err.println("FileStreamsTest: " + e.getMessage()); 
            e.printStackTrace(); 
        } 
        finally { 
            // Both streams are closed here whether or not the copy loop finished.
            try 
            { 
            	if (fileInputStream != null) 
            		fileInputStream.close(); 
                if (fileOutputStream != null) 
                    fileOutputStream.close(); 
            } 
            catch(IOException ioe) 
            { 
                System.err.println("FileStreamsTest: " + ioe.getMessage()); 
                ioe.printStackTrace(); 
            } 
        } 
    } 
    
    /** 
     * copyFile(). Copy contents of fileIn 
     * to fileOut. fileOut contents will be erased before 
     * being written.  
     * 
     * @param fileIn  
     * @param fileOut  
     */  
    public static void copyFile(String fileIn, String fileOut) { 
  
        FileReader fileReader = null; 
        FileWriter fileWriter = null; 
        BufferedReader bufferedReader = null; 
        BufferedWriter bufferedWriter = null; 
  
        String str; 
  
        try 
        { 
            // Open FileReader. 
            fileReader = new FileReader(fileIn); 
            // Open BufferedReader. 
            bufferedReader = new BufferedReader(fileReader); 
  
            // Open FileWriter. 
            fileWriter = new FileWriter(fileOut); 
            // Open BufferedWriter. 
            bufferedWriter = new BufferedWriter(fileWriter); 
  
            // Copies text line by line in the default charset, so every line separator becomes the
            // platform separator and the output always ends with one, even if the source did not.
            str = bufferedReader.readLine(); 
            while(str != null) 
            { 
                bufferedWriter.write(str); 
                // readLine drops the line separator, so it is written back after each line.
                bufferedWriter.newLine(); 
                str = bufferedReader.readLine(); 
            } 
  
        } 
        catch(FileNotFoundException fnfe) 
        { 
            fnfe.printStackTrace(); 
        } 
        catch(IOException ioe) 
        { 
            ioe.printStackTrace(); 
        } 
        finally { 
            try 
            { 
                if (bufferedReader != null) 
                    bufferedReader.close(); 
                if (bufferedWriter != null) 
                    bufferedWriter.close(); 
            } 
            catch(IOException e) 
            { 
                e.printStackTrace(); 
            } 
        } 
    } 
    
	public static File getFile(String string) {
		string = getFileString(string);

		if (string == null)
			return null;

		return new File(string);
	}

	public static String getFileString(String string) {
		return getFileRoot() + string;
	}

	public static String getFileRoot() {
		long sdTotalSize = MemorySpaceCheck.getSDTotalSize();
		// The SD card root is used only when the reported total size is above 1 MiB (1048576
		// bytes); otherwise the app's private files directory is used, or a fixed path when no
		// context is set.
		if (sdTotalSize > _1M) {
			return Constants.ROOT_DIR;
		} else if (Constants.context != null) {
			return Constants.context.getFilesDir().getAbsolutePath() + "/.xyj/";
		}
		return "/data/data/cn.kk.xyj/files/.xyj/";
	}

	public static String getFileRootList() {
		return getFileRoot() + "list";
	}

	public static String getFileRootPlot() {
		return getFileRoot() + "plot";
	}

	public static FileInputStream getFileInputStream(String string) {
		FileInputStream result = null;
		try {
			// If the file is missing, the exception is printed and null is returned.
			result = new FileInputStream(getFile(string));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static final InputStream openPngResource(String name) {
		try {
			InputStream s = FileUtils.getInputStream(name);
			DataInputStream ds = new DataInputStream(s);
			// Reads the first four bytes to check for the PNG signature; if no stream can be
			// opened, this throws and the method returns null.
			int head = ds.readInt();
			if (head == 0x89504E47) {
				ds.close();
				// The stream was already moved past the signature, so a fresh one is opened from
				// the start.
				return FileUtils.getInputStream(name);
			} else { // restore the PNG signature and append the IEND chunk
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream d = new DataOutputStream(baos);
				d.writeInt(0x89504E47);
				// With the previous int this writes the full 8-byte PNG signature. Then head puts
				// back the four bytes already read, so no data is lost.
				d.writeInt(0xD0A1A0A);
				d.writeInt(head);
				byte[] input = new byte[4096];
				int bytesRead = 0;
				while ((bytesRead = ds.read(input)) > 0) {
					d.write(input, 0, bytesRead);
				}
				ds.close();
				// Appends a zero-length IEND chunk: length 0, the chunk type, then that chunk's
				// fixed CRC. For example, data that starts with 00 00 00 0D becomes the 8-byte
				// signature, 00 00 00 0D, the remaining bytes, and this 12-byte trailer.
				d.writeInt(0);
				d.writeInt(0x49454E44);
				d.writeInt(0xAE426082);
				// The whole rebuilt image is held in memory, so memory use grows with the size of
				// the resource.
				return new ByteArrayInputStream(baos.toByteArray());
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static final InputStream getInputStream(String string) {
		InputStream in = null;
		try {
			// A file under the current storage root takes priority. Otherwise the same name is
			// looked up as a classpath resource, relative to this class's package unless it starts
			// with "/". When neither is found, null is returned.
			File file = new File(getFileRoot() + string);
			if (file.exists())
				in = new FileInputStream(file);
			else
				in = FileUtils.class.getResourceAsStream(string);
		} catch (Exception e) {
		}
		return in;
	}

	public static void main(String[] args) {
	}
}
