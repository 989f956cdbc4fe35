/*
 * Declares file storage operations. An uploaded or local file can be saved to get an ArquivoDTO,
 * and a stored file can be looked up by id with or without its content, or fetched as a File. A
 * file can also be deleted by id, a process file's content replaced, or an id checked for being a
 * cloud file.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.util.Optional;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

public interface ArquivoRepository {
    ArquivoDTO saveArquivo(MultipartFile arquivo);

    @Transactional
    ArquivoDTO saveArquivo(File arquivo);

    Optional<EloArquivoDTO> getArquivo(Long id, boolean recuperarConteudo);

    File getArquivoFisico(Long id, String titulo);

    void deletarArquivo(Long id);

    void updateContent(ProcessoArquivo processoArquivo, byte[] conteudo);

    Boolean isFileCloud(Long id);
}
