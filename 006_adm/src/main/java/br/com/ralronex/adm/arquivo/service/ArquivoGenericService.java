/*
 * Contract for uploading a multipart file to file storage and for downloading a stored file to a
 * local path, either by entity or by id.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.File;

import org.springframework.web.multipart.MultipartFile;

public interface ArquivoGenericService {

    ArquivoDTO addArquivo(MultipartFile file);

    File downloadArquivoFisico(Long idArquivo, String path);

    File downloadArquivoFisico(Arquivo arquivo, String path);
}
