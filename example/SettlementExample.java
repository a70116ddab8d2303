/*
 * Runs one settlement round against the SFTP server set in the config: uploads the file named by
 * the first argument, lists the plain files waiting in the provider's outbound folder, then
 * downloads each one into the folder named by the second argument. The three components share one
 * JschService from the factory, and each stream they return is closed at once so that no local
 * file stays held.
 */
import com.dalvonor.batchsettlementftptool.component.BatchSettlementDownLoad;
import com.dalvonor.batchsettlementftptool.component.BatchSettlementListFile;
import com.dalvonor.batchsettlementftptool.component.BatchSettlementUpload;
import com.dalvonor.batchsettlementftptool.component.JschService;
import com.dalvonor.batchsettlementftptool.component.JschServiceFactory;
import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;

import java.io.File;
import java.util.Vector;

/**
 * How a settlement program calls the library: deliver a batch file, list what the provider has
 * for us and fetch each file. Its settings are batchsettlementftptool.properties beside it.
 *
 * Arguments: LOCAL_FILE DOWNLOAD_FOLDER
 */
public class SettlementExample {

	public static void main(String[] args) throws Exception {
		JschService service = JschServiceFactory.createService();
		try {
			BatchSettlementUpload upload = new BatchSettlementUpload();
			upload.setService(service);
			upload.uploadFile(args[0]).close();
			System.out.println("uploaded " + args[0] + " to /to99bill");

			BatchSettlementListFile list = new BatchSettlementListFile();
			list.setService(service);
			Vector<String> names = list.listFileNames();
			System.out.println("/from99bill holds " + names);

			BatchSettlementDownLoad downLoad = new BatchSettlementDownLoad();
			downLoad.setService(service);
			for (String name : names) {
				// Each file keeps its remote name, so folder in and name A.txt give in/A.txt;
				// args[1] is read only here, so an empty listing never notices a missing second
				// argument.
				File localFile = new File(args[1], name);
				downLoad.downloadFile(name, localFile.getPath()).close();
				System.out.println("downloaded " + name + " to " + localFile);
			}
		} catch (Jsch4FtpExcepion e) {
			// the specific code stands in the cause
			Jsch4FtpExcepion coded = e.getCause() instanceof Jsch4FtpExcepion ? (Jsch4FtpExcepion) e.getCause() : e;
			System.out.println("failed: " + coded.getMessage());
		}
	}
}
