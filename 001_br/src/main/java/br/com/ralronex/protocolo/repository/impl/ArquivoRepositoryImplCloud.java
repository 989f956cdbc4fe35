/*
 * Serves as the file repository when the cloud profile is active. Every operation throws
 * NotImplementedException with one shared message, so any call that reaches it fails at once
 * without touching the file schema. ArquivoRepositoryImpl is the counterpart and is registered
 * only outside that profile.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.repository.ArquivoRepository;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.util.Optional;

import org.apache.commons.lang3.NotImplementedException;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Repository;
import org.springframework.web.multipart.MultipartFile;

@Repository
@Profile("cloud")
public class ArquivoRepositoryImplCloud implements ArquivoRepository {

    /**
     * Shared by all seven methods; being public and static, other code can reference the same
     * text.
     */
    public final static String MSG_CHAMADO_EM_CLOUD = "Esse metódo não deveria ser chamado em cloud.";

    @Override
    public ArquivoDTO saveArquivo(final MultipartFile arquivo) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

    @Override
    public ArquivoDTO saveArquivo(final File arquivo) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

    @Override
    public Optional<EloArquivoDTO> getArquivo(final Long id, final boolean loadContent) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

    @Override
    public File getArquivoFisico(final Long id, final String pathArquivo) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

    @Override
    public void deletarArquivo(final Long id) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

    @Override
    public void updateContent(ProcessoArquivo processoArquivo, byte[] content) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

    /**
     * Even the check for whether a file is stored in the cloud throws under this profile.
     */
    @Override
    public Boolean isFileCloud(Long idArquivo) {
        throw new NotImplementedException(MSG_CHAMADO_EM_CLOUD);
    }

}
