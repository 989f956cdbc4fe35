/*
 * Uploads a multipart file to remote storage, with metadata taken from the logged-in user and the
 * parameter service's module, and downloads stored files onto the local disk. The three download
 * overloads differ only in how they find the stored path and build the target path. All of them
 * end in the private download method, which makes sure the parent directory exists, reads the
 * content through ArquivoStorageService and copies it over any file already there.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.repository.ArquivoRepository;
import br.com.ralronex.adm.exception.DownloadArquivoException;
import br.com.ralronex.adm.parametro.BaseParametroComExercicioServiceAbstract;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import lombok.NoArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@NoArgsConstructor
public class ArquivoServiceImpl implements ArquivoGenericService {

    @Autowired
    private ArquivoStorageFeignClient storageClient;
    @Autowired
    private ArquivoStorageService storageService;
    @Autowired
    private ArquivoRepository arquivoRepository;
    @Autowired
    private UsuarioLogadoService usuarioLogadoService;

    @Lazy
    @Autowired
    private BaseParametroComExercicioServiceAbstract<?, ?, ?> baseParametroComExercicioService;

    @Override
    public ArquivoDTO addArquivo(MultipartFile file) {

        // The stored name is the original filename after removeSymbols, and the content type is
        // copied unchanged.
        String fileNameUnaccent = CharsetConverterUtils.removeSymbols(file.getOriginalFilename());
        ArquivoDTO novoArquivo = new ArquivoDTO();
        novoArquivo.setNome(fileNameUnaccent);
        novoArquivo.setMimeType(file.getContentType());
        novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());
        // The module code is mapped to a Modulo, and an unknown code falls back to OXY_UNKNOWN
        // instead of failing.
        novoArquivo.setModulo(Modulo.findByCodigo(baseParametroComExercicioService.getModulo().getValue()).orElse(Modulo.OXY_UNKNOWN));
        novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
        novoArquivo.setDataCriacao(LocalDate.now());
        return storageClient.createWithFile(novoArquivo, file);
    }

    @Override
    public File downloadArquivoFisico(Arquivo arquivo, String pathArquivo) {
        // pathArquivo is the full target file path, not a directory, so the stored name is not
        // appended here.
        return download(arquivo.getNome(), arquivo.getFullPath(), Path.of(pathArquivo));
    }

    public File downloadArquivoFisico(String nomeArquivo, String fullPathArquivo, String pathDiretorio) {
        // Here the target is the directory joined with the file name, so "/tmp/x" and "a.pdf" give
        // /tmp/x/a.pdf.
        return download(nomeArquivo, fullPathArquivo, Path.of(pathDiretorio, nomeArquivo));
    }

    @Override
    public File downloadArquivoFisico(Long idArquivo, String pathArquivo) {
        // An unknown id fails with DownloadArquivoException before any storage call is made.
        Arquivo arquivo = this.arquivoRepository.findById(idArquivo)
                .orElseThrow(() -> new DownloadArquivoException(String.format("Arquivo com id %d não encontrado", idArquivo)));
        return downloadArquivoFisico(arquivo, pathArquivo);
    }

    private File download(String nomeArquivo, String fullPathArquivo, Path pathArquivo) {
        File pathFile = pathArquivo.getParent().toFile();

        // mkdirs runs only when the directory is absent, and a false result counts as failure.
        if (!pathFile.exists() && !pathFile.mkdirs()) {
            throw new DownloadArquivoException(String.format("Erro ao criar diretório para baixar o arquivo %s", nomeArquivo));
        }

        // An empty Optional becomes DownloadArquivoException, which is not an IOException and so
        // propagates unwrapped. Try-with-resources closes the stream.
        try (InputStream content = this.storageService.buscarConteudo(fullPathArquivo)
                .orElseThrow(() -> new DownloadArquivoException(String.format("Arquivo %s não encontrado no storage", nomeArquivo)))) {

            // REPLACE_EXISTING overwrites an earlier download at the same path instead of throwing
            // FileAlreadyExistsException.
            Files.copy(content,
                    pathArquivo,
                    StandardCopyOption.REPLACE_EXISTING);

        } catch (IOException e) {
            throw new DownloadArquivoException(String.format("Erro ao baixar arquivo %s", nomeArquivo), e);
        }

        return pathArquivo.toFile();
    }
}
