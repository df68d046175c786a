package net.sf.brisavik.automatic.report.generator.xml.engine;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.datatype.DatatypeConfigurationException;

import net.sf.brisavik.automatic.report.generator.generic.engine.Engine;
import net.sf.brisavik.automatic.report.generator.generic.engine.enums.StatementType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe de base pour générer des fichiers XML à la volée à l'aide de JaxB.
 */
public abstract class XMLEngine extends Engine {
	
	String path;
	public static final Logger logger = LogManager.getLogger(XMLEngine.class);

	public XMLEngine(Connection connexion, StatementType statementType, String query, String fileName) {
		super(connexion, statementType, query);
		this.path = System.getProperty("user.home") + "//AutomaticReportGenerator/"+fileName;
	}
	
	/**
	 * Méthode permettant de naviguer au sein des lignes du resultset afin de produire un résultat
	 * 
	 * @param resultSet resultset ayant résultent de l'exécution du statement
	 * @return résultat
	 * @throws SQLException
	 * @throws DatatypeConfigurationException 
	 */
	public abstract Object browse(ResultSet resultSet) throws SQLException, DatatypeConfigurationException;
	
	@Override
	public File generate() {
		try (ResultSet resultSet = executeStatement(getConnection())) {
			Object result = browse(resultSet);
			
			// The JAXB context is built from the package of the returned object, so that package
			// must hold the JAXB metadata (an ObjectFactory or jaxb.index), and browse must never
			// return null.
			String objectPackagesPath = result.getClass().getPackage().getName();
	        JAXBContext JC = JAXBContext.newInstance(objectPackagesPath);
			
			Marshaller marshaller = JC.createMarshaller();	
			
			File xmlDocument = new File(this.path);
			// The report folder under the user's home is created on first use; if creation fails,
			// the write below throws an IOException.
			xmlDocument.getParentFile().mkdirs();
			try (FileOutputStream output = new FileOutputStream(xmlDocument)) {
				marshaller.marshal(result, output);
			}
			
			return xmlDocument;
		} catch (SQLException exception) {
			logger.error("", exception);
		} catch (IOException exception) {
			logger.error("", exception);
		} catch (JAXBException exception) {
			logger.error("", exception);
		} catch (DatatypeConfigurationException exception) {
			logger.error("", exception);
		}
	    finally {
			try {
				// The connection is closed after every attempt, successful or not, so this engine
				// cannot run generate a second time on the same connection.
				getConnection().close();
			} catch (SQLException exception) {
				logger.error("", exception);
			}
	    }

		// Reached only after a logged SQL, file, JAXB or datatype failure, so callers must handle
		// null.
		return null;

	}

}
