package net.sf.brisavik.automatic.report.generator.xml.engine;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's JAXB object for the tests: one element a name.
 */
@XmlRootElement
public class People {

	@XmlElement(name = "name")
	public List<String> names = new ArrayList<>();
}
