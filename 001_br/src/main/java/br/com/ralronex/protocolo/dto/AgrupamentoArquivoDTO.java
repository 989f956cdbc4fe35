/*
 * Pairs a name with a loaded PDFBox document, created through Lombok's builder.
 */
package br.com.ralronex.protocolo.dto;

import lombok.Builder;
import lombok.Data;

import org.apache.pdfbox.pdmodel.PDDocument;

@Data
@Builder
public class AgrupamentoArquivoDTO {

	String nome;
	PDDocument document;

}
