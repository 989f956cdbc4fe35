package br.com.ralronex.protocolo;

import br.com.ralronex.core.config.RalronexApplication;

import java.net.UnknownHostException;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication
public class ProtocoloApplication extends SpringBootServletInitializer {
	/**
	 * Extending SpringBootServletInitializer lets a servlet container boot this class; main starts
	 * it through RalronexApplication instead.
	 */
	public static void main(String[] args) throws UnknownHostException {
		RalronexApplication.run(ProtocoloApplication.class, args);
	}

}
